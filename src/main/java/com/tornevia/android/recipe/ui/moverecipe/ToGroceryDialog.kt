/*
 * Lets the user pick ingredients and move them into the active grocery list, which can be chosen
 * or created from inside the dialog. The parent fragment, cast to RecipesAddToInterface, supplies
 * a TargetType that decides which ToGroceryViewModel setup call loads the items. The parent is
 * told through successMoved when the move succeeds. The view model drives the screen through
 * LiveData: loadingState pushes items into the Epoxy ToGroceryController, while activeGrocery and
 * selectedCount together decide whether Save is enabled. Row clicks come back through
 * MoveControllerCallback, update the view model or the header item, then ask the controller to
 * rebuild.
 */
package com.tornevia.android.recipe.ui.moverecipe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.databinding.DialogMoveRecipeToGroceryBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.RecipesAddToInterface
import com.tornevia.android.recipe.ui.common.FullScreenDialog
import com.tornevia.android.recipe.ui.common.SingleInputDialog
import com.tornevia.android.recipe.ui.moverecipe.ui.ViewDataMovingItem
import com.tornevia.android.recipe.ui.navgrocery.groceriesdialog.GroceriesDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.UUID

/**
 * Moves ingredients to the active grocery list; the parent fragment (a RecipesAddToInterface) says
 * where they come from: recipes, plan days, menu days or the whole pantry.
 */
class ToGroceryDialog : FullScreenDialog(), MoveControllerCallback {
    /**
     * The sources the parent can ask to move from; Plan days are Long values and Menu days are Int
     * values, handed as they are to the matching setup call.
     */
    sealed class TargetType {
        data class Recipes(val recipes: List<Recipe>) : TargetType()
        data class Plan(val days: List<Long>) : TargetType()
        data class Menu(val menuId: UUID, val days: List<Int>) : TargetType()
        class Pantry : TargetType()
    }

    private lateinit var binding: DialogMoveRecipeToGroceryBinding
    private lateinit var controller: ToGroceryController
    private val vm: ToGroceryViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogMoveRecipeToGroceryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val callback = parentFragment as RecipesAddToInterface
        controller = ToGroceryController(requireContext(), this)
        binding.list.setController(controller)
        binding.buttonGrocery.setOnClickListener {
            GroceriesDialog { Snackbar.make(view, getString(R.string.toast_error, it?.message), Snackbar.LENGTH_LONG).show() }
                .show(childFragmentManager, null)
        }
        binding.buttonNewGrocery.setOnClickListener {
            SingleInputDialog(getString(R.string.grocery_add), getString(R.string.grocery_name)) {
                if (it.isNotEmpty()) vm.createInitGrocery(it)
            }.show(childFragmentManager, null)
        }
        binding.buttonSave.setOnClickListener { vm.doMove() }
        vm.activeGrocery.observe(viewLifecycleOwner) {
            binding.emptyLayout.isVisible = it == null
            binding.buttonGrocery.text = it?.name
            // Save needs both an active grocery list and at least one selected item. Each observer
            // reads the other's current value, so whichever changes last sets the button; for
            // example, a list present with selectedCount 0 leaves it disabled.
            binding.buttonSave.isEnabled = it != null && (vm.selectedCount.value ?: 0) > 0
        }
        vm.selectedCount.observe(viewLifecycleOwner) {
            binding.headerTip.text = getString(R.string.selected_recipes_count, it.toString())
            binding.buttonSave.isEnabled = it > 0 && vm.activeGrocery.value != null
        }
        vm.loadingState.observe(viewLifecycleOwner) {
            // Items are read from the view model whenever the loading state changes, so the
            // controller gets the list that goes with the state it shows.
            controller.items = vm.items
            controller.loadingState = it
        }
        vm.moveState.observe(viewLifecycleOwner) {
            if (it is ViewModelResult.Success<*>) {
                callback.successMoved(RecipesAddToInterface.EndType.GROCERY)
                dismiss()
            } else if (it is ViewModelResult.Failure) {
                Snackbar.make(view, getString(R.string.toast_error, it.error?.message), Snackbar.LENGTH_LONG).show()
            }
        }
        // Setup runs only on first creation; after recreation the view model, which outlives the
        // view, still holds the items it loaded.
        if (savedInstanceState == null) when (val target = callback.targetTypeToGrocery) {
            is TargetType.Recipes -> vm.setup(target.recipes)
            is TargetType.Plan -> vm.setupFromPlan(target.days)
            is TargetType.Menu -> vm.setupFromMenu(target.menuId, target.days)
            is TargetType.Pantry -> vm.setupFromPantry()
        }
    }

    override fun onItemClick(item: ViewDataMovingItem.Ingredient, isChecked: Boolean) {
        vm.onItemSelect(item)
        controller.requestModelBuild()
    }

    override fun selectAll(item: ViewDataMovingItem.Header, selectedAll: Boolean) {
        vm.toggleSelectAll(item, selectedAll)
        item.isSelectedAll = selectedAll
        controller.requestModelBuild()
    }

    override fun doUpdateServings(item: ViewDataMovingItem.Header, servingsDelta: Int) {
        // Servings stay at 1 or more: at 1 serving a delta of -1 gives max(1, 0) = 1.
        item.servings = maxOf(1, item.servings + servingsDelta)
        controller.requestModelBuild()
    }

    override fun retry() {}
}
