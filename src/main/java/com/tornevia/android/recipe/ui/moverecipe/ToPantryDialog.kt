/*
 * Moves selected ingredients of one recipe, the first of the parent's targetRecipes, into the
 * pantry at a chosen number of servings. The view model is built by a local factory so it can take
 * that recipe plus two dependencies from Koin. The Epoxy ToPantryController holds the servings and
 * select-all state, and Save passes controller.servings to doMove. Success tells the parent
 * through successMoved and closes the dialog; failure shows a snackbar.
 */
package com.tornevia.android.recipe.ui.moverecipe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.DialogMoveRecipeToPantryBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.RecipesAddToInterface
import com.tornevia.android.recipe.ui.common.FullScreenDialog
import com.tornevia.android.recipe.ui.moverecipe.ui.ViewDataMovingItem
import org.koin.android.ext.android.getKoin

/** Moves the chosen ingredients of the parent's recipe (a RecipesAddToInterface) to the pantry. */
class ToPantryDialog : FullScreenDialog(), MoveControllerCallback {
    private lateinit var binding: DialogMoveRecipeToPantryBinding
    private lateinit var controller: ToPantryController
    /**
     * A getter, so the parent is looked up at each use, when the factory runs and in
     * onViewCreated, rather than at construction, when no parent is attached yet.
     */
    private val callback get() = parentFragment as RecipesAddToInterface
    private val vm: ToPantryViewModel by viewModels {
        object : ViewModelProvider.NewInstanceFactory() {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ToPantryViewModel(callback.targetRecipes.first(), getKoin().get(), getKoin().get()) as T
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogMoveRecipeToPantryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recipe = callback.targetRecipes.first()
        binding.title.text = recipe.name
        controller = ToPantryController(recipe.name, requireContext(), this)
        binding.list.setController(controller)
        binding.buttonSave.setOnClickListener { vm.doMove(controller.servings) }
        vm.selectedCount.observe(viewLifecycleOwner) { binding.buttonSave.isEnabled = it > 0 }
        vm.loadingState.observe(viewLifecycleOwner) {
            controller.items = vm.items
            controller.loadingState = it
        }
        vm.moveState.observe(viewLifecycleOwner) {
            if (it is ViewModelResult.Success<*>) {
                callback.successMoved(RecipesAddToInterface.EndType.PANTRY)
                dismiss()
            } else if (it is ViewModelResult.Failure) {
                Snackbar.make(view, getString(R.string.toast_error, it.error?.message), Snackbar.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Only the checked flag reaches the view model; its selectedCount, observed above, is what
     * enables Save.
     */
    override fun onItemClick(item: ViewDataMovingItem.Ingredient, isChecked: Boolean) = vm.onItemSelect(isChecked)

    override fun selectAll(item: ViewDataMovingItem.Header, selectedAll: Boolean) {
        vm.toggleSelectAll(selectedAll)
        item.isSelectedAll = selectedAll
        controller.selectedAll = selectedAll
    }

    override fun doUpdateServings(item: ViewDataMovingItem.Header, servingsDelta: Int) {
        // Servings live on the controller and Save reads them from there; a delta taking them
        // below 1 is held at 1, for example 1 + -1 gives 1.
        controller.servings = maxOf(1, controller.servings + servingsDelta)
    }

    override fun retry() {}
}
