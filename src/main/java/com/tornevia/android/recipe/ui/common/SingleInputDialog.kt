/*
 * Shows a Material alert dialog with one text field prefilled with oldText and hands the trimmed
 * text to onSuccess when the user taps Done or presses the keyboard's done action. Both paths go
 * through doSave, which also closes the dialog, while Cancel only closes it. Title, hint, text and
 * callback live only in constructor arguments, so a dialog restored after recreation closes itself
 * in onCreate.
 */
package com.tornevia.android.recipe.ui.common

import android.app.Dialog
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.DialogRenameBinding

class SingleInputDialog(private val title: String? = null,
                        private val hint: String? = null,
                        private val oldText: String? = null,
                        private val onSuccess: ((String) -> Unit)? = null)
    : DialogFragment() {
    private lateinit var binding: DialogRenameBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment rebuilt from saved state is created with the default arguments, so it would
        // have no title, text or onSuccess; dismissing it here keeps that empty dialog off screen.
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            val builder = MaterialAlertDialogBuilder(it)
            val inflater = requireActivity().layoutInflater
            binding = DialogRenameBinding.inflate(inflater)
            binding.apply {
                textLayout.hint = hint
                editText.setText(oldText)
                // Returning true consumes the done action so the keyboard's default handling does
                // not run; other actions return false and behave as usual.
                editText.setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        doSave()
                        return@setOnEditorActionListener true
                    }
                    return@setOnEditorActionListener false
                }
            }
            builder.setTitle(title)
                .setView(binding.root)
                .setPositiveButton(R.string.done) { _, _ -> doSave() }
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    private fun doSave() {
        // Trimming turns "  Soup " into "Soup"; blank input reaches onSuccess as an empty string
        // and is not rejected.
        val text = binding.editText.text.toString().trim()
        onSuccess?.invoke(text)
        dismiss()
    }

}
