/*
 * Shows a bottom-sheet dialog for editing a recipe's source name and URL. The parent fragment,
 * cast to Callback, both supplies the starting values and receives the edited ones. The callback
 * is assigned in onCreateView, so it must exist before onViewCreated reads sourceName and
 * sourceUrl to fill the fields. Pressing the button validates the URL and reports the values back
 * only when the check passes.
 */
package com.tornevia.android.recipe.ui.dialogrecipesource

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.DialogRecipeSourceBinding
import com.tornevia.android.recipe.ui.common.MyBottomSheetDialog

class RecipeSourceDialog : MyBottomSheetDialog() {

    interface Callback {
        fun successOnSetSource(sourceName: String?, sourceUrl: String?)

        val sourceData: Pair<String?, String?>
    }

    private lateinit var binding: DialogRecipeSourceBinding
    private lateinit var callback: Callback

    /**
     * Each read goes back to callback.sourceData, so it cannot be used before onCreateView assigns
     * callback.
     */
    private val sourceName: String?
        get() = callback.sourceData.first

    private val sourceUrl: String?
        get() = callback.sourceData.second

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = DialogRecipeSourceBinding.inflate(inflater, container, false)
        // The parent fragment must implement Callback, or this cast throws.
        callback = parentFragment as Callback
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.editTextName.setText(sourceName)
        binding.editTextURL.setText(sourceUrl)

        binding.button.setOnClickListener {
            val name = binding.editTextName.text.toString()
            val url = binding.editTextURL.text.toString()
            // An empty URL is allowed, so only non-empty text is validated: "" passes, while "abc"
            // fails because it has no recognised scheme.
            if (url.isNotEmpty() && !URLUtil.isValidUrl(url)) {
                binding.inputLayoutURL.error = getString(R.string.not_valid_url)
            } else {
                binding.inputLayoutURL.error = null
                // Both values are passed as strings, possibly empty, never null.
                callback.successOnSetSource(name, url)
                dismiss()
            }
        }

    }

}
