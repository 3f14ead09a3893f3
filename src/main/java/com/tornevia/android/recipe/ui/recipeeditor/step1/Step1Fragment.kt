/*
 * Binds the editor's first page to the host RecipeEditorFragment's Step1Data. Text watchers write
 * the name and description on every change. RecipeSourceDialog writes the source fields through
 * the Callback methods, and an image upload stores the returned src as headAvatar. Chosen
 * collections are kept here in groups: they are seeded from the host when the view is created,
 * replaced only through the multi-choice dialog, and read back by getRecipeGroups. isValid and
 * scrollToTop use the binding, so they need the view to exist.
 */
package com.tornevia.android.recipe.ui.recipeeditor.step1

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.RecipeGroup
import com.tornevia.android.recipe.data.network.NetworkResponse
import com.tornevia.android.recipe.databinding.FragmentRecipeEditorStep1Binding
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.dialogrecipesource.RecipeSourceDialog
import com.tornevia.android.recipe.ui.recipeeditor.RecipeEditorFragment
import com.tornevia.android.recipe.ui.recipeeditor.view.registerImagePicker
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin

/**
 * The editor's first page: name, description, head image, collections and source. Every input
 * goes straight into the host's Step1Data; the chosen collections are handed over by
 * getRecipeGroups.
 */
class Step1Fragment : Fragment(), RecipeSourceDialog.Callback {
    private lateinit var binding: FragmentRecipeEditorStep1Binding
    /**
     * Read from the host on every access, so inputs land in the host's object and not in this
     * fragment.
     */
    private val data get() = (parentFragment as RecipeEditorFragment).getStep1data()
    /**
     * Resolved from Koin on first use.
     */
    private val repository by lazy { getKoin().get<RecipeRepository>() }
    private var groups: List<RecipeGroup> = emptyList()
    /**
     * Registered when the fragment is constructed, because result launchers must be registered
     * before the fragment starts.
     */
    private val pickImage = registerImagePicker { upload(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRecipeEditorStep1Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reseeded from the host each time the view is created.
        groups = (parentFragment as RecipeEditorFragment).getRecipeGroups()
        // Filled before the listeners are added, so setting the saved values does not trigger
        // writes.
        binding.editTextTitle.setText(data.name)
        binding.textLayoutDescription.editText?.setText(data.description)
        // Clearing the field stores "" rather than null, and isValid treats both as missing.
        binding.editTextTitle.doAfterTextChanged { data.name = it?.toString() }
        binding.textLayoutDescription.editText?.doAfterTextChanged { data.description = it?.toString() }
        binding.imageChooseButton.imageUri = data.headAvatar?.let { Uri.parse(it) }
        binding.imageChooseButton.setOnClickListener { pickImage() }
        binding.autoCollection.setOnClickListener { chooseGroups() }
        // Both source buttons open the same dialog. It reads the current values through
        // sourceData.
        binding.buttonAddSource.setOnClickListener { RecipeSourceDialog().show(childFragmentManager, null) }
        binding.buttonEditSource.setOnClickListener { RecipeSourceDialog().show(childFragmentManager, null) }
        showGroups()
        showSource()
    }

    fun isValid(): Boolean {
        // Only the name decides validity.
        val valid = !data.name.isNullOrEmpty()
        // A valid name also clears any error shown earlier.
        binding.textLayoutTitle.error = if (valid) null else getString(R.string.recipe_name_required)
        return valid
    }

    fun scrollToTop() {
        binding.scrollView.scrollTo(0, 0)
    }

    fun getRecipeGroups(): List<RecipeGroup> = groups

    /**
     * Hands the current name and URL to RecipeSourceDialog.
     */
    override val sourceData: Pair<String?, String?>
        get() = data.sourceName to data.sourceUrl

    override fun successOnSetSource(sourceName: String?, sourceUrl: String?) {
        data.sourceName = sourceName
        data.sourceUrl = sourceUrl
        showSource()
    }

    private fun showSource() {
        // Null and empty parts are dropped, so a name of "Blog" with an empty URL leaves just
        // "Blog".
        val source = listOfNotNull(data.sourceName, data.sourceUrl).filter { it.isNotEmpty() }
        // The source label goes on the first line, then each remaining part on its own line.
        binding.textViewSource.text = (listOf(getString(R.string.source)) + source).joinToString("\n")
        // The Add button shows only when no part remains; otherwise the Edit button shows.
        binding.buttonAddSource.isVisible = source.isEmpty()
        binding.buttonEditSource.isVisible = source.isNotEmpty()
    }

    private fun showGroups() {
        binding.autoCollection.setText(groups.joinToString(", ") { it.name })
    }

    private fun chooseGroups() = viewLifecycleOwner.lifecycleScope.launch {
        // first() takes the current list of groups once instead of following later changes.
        val all = repository.getRecipeGroups().first()
        // A group is ticked when its id matches one in groups, so matching does not depend on
        // object equality.
        val checked = all.map { group -> groups.any { it.id == group.id } }.toBooleanArray()
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.collections)
            .setMultiChoiceItems(all.map { it.name }.toTypedArray(), checked) { _, i, isChecked -> checked[i] = isChecked }
            .setPositiveButton(R.string.done) { _, _ ->
                groups = all.filterIndexed { i, _ -> checked[i] }
                // Rewrites the field as the group names joined by ", ".
                showGroups()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Runs in the view's lifecycle scope, so the upload is cancelled if the view is destroyed.
     */
    private fun upload(file: File) = viewLifecycleOwner.lifecycleScope.launch {
        binding.imageChooseButton.isLoading = true
        when (val result = repository.uploadImage(file)) {
            is NetworkResponse.Success -> result.body?.src?.let {
                data.headAvatar = it
                binding.imageChooseButton.imageUri = Uri.parse(it)
            }
            is NetworkResponse.Failure ->
                Snackbar.make(requireView(), getString(R.string.toast_error, result.error.message), Snackbar.LENGTH_SHORT).show()
        }
        // The loading state is cleared after either outcome.
        binding.imageChooseButton.isLoading = false
    }
}
