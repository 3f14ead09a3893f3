/*
 * Edits one recipe step in a full-screen dialog. The working copy lives in
 * StepDialogViewModel.item, so edits survive recreation; it is taken from the parent's getTempStep
 * only on first creation. A picked image goes to vm.uploadImage, and the result, read from
 * resultEvent, sets the avatar. SelectStepIngredientDialog reads stepIngredients and
 * existIngredientsIds and answers through successOnSetStepIngredients. Save copies the text into
 * the item and hands it to the parent's successOnSetStep. The parent must implement Callback.
 */
package com.tornevia.android.recipe.ui.recipeeditor.step4

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.DialogRecipeStepEditorBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.common.FullScreenDialog
import com.tornevia.android.recipe.ui.recipeeditor.model.TempIngredient
import com.tornevia.android.recipe.ui.recipeeditor.model.TempStep
import com.tornevia.android.recipe.ui.recipeeditor.view.registerImagePicker
import java.util.UUID
import kotlinx.coroutines.flow.collect
import org.koin.android.ext.android.getKoin

/**
 * Edits one recipe step for Step4Fragment (its Callback): the text, an uploaded image and the
 * step's ingredients, picked from the recipe's in SelectStepIngredientDialog.
 */
class StepDialog : FullScreenDialog(), SelectStepIngredientDialog.Callback {
    interface Callback {
        fun getTempStep(): TempStep
        fun getRecipeIngredients(): List<TempIngredient>
        fun successOnSetStep(item: TempStep)
    }

    private lateinit var binding: DialogRecipeStepEditorBinding
    private lateinit var callback: Callback
    /**
     * The factory builds the view model with a Koin dependency. viewModels ties it to this dialog,
     * so it outlives configuration changes.
     */
    private val vm: StepDialogViewModel by viewModels { object : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = StepDialogViewModel(getKoin().get()) as T
    }}
    /**
     * Registered when the dialog is constructed, because result launchers must be registered
     * before it starts.
     */
    private val pickImage = registerImagePicker { vm.uploadImage(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogRecipeStepEditorBinding.inflate(inflater, container, false)
        callback = parentFragment as Callback
        // Only on a fresh start; after recreation vm.item already holds the user's edits.
        if (savedInstanceState == null) vm.item = callback.getTempStep()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The text field is read back only on save, while the image and ingredients go into
        // vm.item straight away.
        binding.inputDesc.editText?.setText(vm.item.content)
        binding.imageChooseButton.imageUri = vm.item.avatar?.let { Uri.parse(it) }
        binding.imageChooseButton.setOnClickListener { pickImage() }
        binding.inputIngredient.editText?.setOnClickListener {
            SelectStepIngredientDialog().show(childFragmentManager, null)
        }
        showIngredients()
        binding.appBar.setNavigationOnClickListener { dismiss() }
        binding.appBar.setOnMenuItemClickListener {
            if (it.itemId == R.id.save) {
                vm.item.content = binding.inputDesc.editText?.text.toString()
                // The parent receives the view model's item object itself.
                callback.successOnSetStep(vm.item)
                dismiss()
                true
            } else false
        }
        // launchWhenStarted suspends collection while the dialog is stopped.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect {
                // The button shows loading only in the Loading state, and any other result clears
                // it.
                binding.imageChooseButton.isLoading = it is ViewModelResult.Loading
                when (it) {
                    is ViewModelResult.Success<*> -> (it.body as String?)?.let { src ->
                        vm.item.avatar = src
                        binding.imageChooseButton.imageUri = Uri.parse(src)
                    }
                    is ViewModelResult.Failure -> Snackbar.make(
                        requireView(), getString(R.string.toast_error, it.error?.message), Snackbar.LENGTH_SHORT
                    ).show()
                    else -> {}
                }
            }
        }
    }

    private fun showIngredients() {
        // Shows the chosen ingredients' names joined by ", ".
        binding.inputIngredient.editText?.setText(vm.item.ingredients.joinToString(", ") { it.name })
    }

    /**
     * The pool to choose from is the recipe's ingredient list, supplied by the parent.
     */
    override val stepIngredients: List<TempIngredient>
        get() = callback.getRecipeIngredients()

    /**
     * The ids already attached to this step, so the picker can mark them.
     */
    override fun existIngredientsIds(): List<UUID> = vm.item.ingredients.map { it.id }

    override fun successOnSetStepIngredients(ingredients: List<TempIngredient>) {
        // Replaces the whole list with the new selection.
        vm.item.ingredients = ingredients
        showIngredients()
    }
}
