/*
 * Shows the detail screen for one recipe. The recipe comes from the navigation arguments, and its
 * id keys a RecipeViewModel. Each EpoxyViewItem result from that view model is pushed into
 * RecipeController for rendering. The options menu opens an action sheet that leads to the add-to
 * dialogs, the editor and a delete confirmation. Those child dialogs read this recipe through the
 * interface properties and report back through the success callbacks, which either show a Snackbar
 * or forward selected ids to the view model. One-off events from resultEvent become Snackbars, and
 * a successful delete leaves the screen after a delay.
 */
package com.tornevia.android.recipe.ui.navrecipe.recipe

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.data.model.Plan
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.data.model.RecipeGroup
import com.tornevia.android.recipe.data.model.RecipeStepWithIngredients
import com.tornevia.android.recipe.databinding.FragmentRecipeBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.domain.repository.MenuRepository
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.RecipesAddToInterface
import com.tornevia.android.recipe.ui.common.CommonActionSheet
import com.tornevia.android.recipe.ui.dialogmenus.MenuListDialog
import com.tornevia.android.recipe.ui.dialogrecipegroup.RecipeGroupsDialog
import com.tornevia.android.recipe.ui.epoxy.EpoxyViewItem
import com.tornevia.android.recipe.ui.main.MainActivity
import com.tornevia.android.recipe.ui.moverecipe.ToGroceryDialog
import com.tornevia.android.recipe.ui.moverecipe.ToPantryDialog
import com.tornevia.android.recipe.ui.navrecipe.PlanAddRecipeDialog
import com.tornevia.android.recipe.ui.navrecipe.RecipeCellAddToActionSheet
import com.tornevia.android.recipe.ui.recipeeditor.RecipeEditorFragment
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin

/**
 * Serves as the callback target for the list controller, the editor, the group dialog, the
 * cook-mode dialog and the add-to dialogs reached through RecipesAddToInterface, so all of their
 * results return to this one fragment.
 */
class RecipeFragment : Fragment(), RecipeController.Callback,
    RecipesAddToInterface,
    RecipeEditorFragment.Callback,
    RecipeGroupsDialog.Callback,
    CookModeDialog.Callback{

    private lateinit var controller: RecipeController
    private lateinit var binding: FragmentRecipeBinding
    private val args: RecipeFragmentArgs by navArgs()
    /**
     * The factory runs when vm is first accessed in onViewCreated, when the navigation arguments
     * are available. It passes the recipe id and two repositories resolved from Koin. Because the
     * model is scoped to this fragment, it outlives view recreation, and the factory is not called
     * again for it.
     */
    private val vm: RecipeViewModel by viewModels(){
        object : ViewModelProvider.NewInstanceFactory() {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return RecipeViewModel(
                    recipe.id,
                    getKoin().get<RecipeRepository>(),
                    getKoin().get<MenuRepository>()
                ) as T
            }
        }
    }

    /**
     * Each read goes back to the navigation argument, so this is the recipe exactly as it was
     * passed in. It does not reflect later edits; targetRecipe prefers the loaded copy.
     */
    internal val recipe: Recipe
        get() = args.recipe
    /**
     * Stays null until the first result arrives, and updateServing ignores taps while it is null.
     * It is overwritten from vm.servings on every result, so a reload discards local adjustments.
     */
    private var servings: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRecipeBinding.inflate(inflater, container, false)
        // Without this call, onCreateOptionsMenu is never invoked and the more button does not
        // appear.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Events are collected only while the view is at least started, so a Snackbar is never
        // shown against a stopped view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect {
                when(it){
                    is ViewModelResult.Failure -> {
                        Snackbar.make(view, getString(R.string.toast_error, it.error?.message), Snackbar.LENGTH_LONG)
                            .show()
                    }
                    is ViewModelResult.Success<*> -> {
                        // Only the delete tag gets feedback here. Successes with any other tag are
                        // received silently.
                        when(it.tag){
                            RecipeViewModel.TAG_DELETE -> {
                                Snackbar.make(view, getString(R.string.toast_success), Snackbar.LENGTH_SHORT)
                                    .show()
                                // Leave the screen shortly after the recipe was deleted
                                lifecycleScope.launch {
                                    delay(2000)
                                    findNavController().navigateUp()
                                }
                            }
                        }
                    }
                    is ViewModelResult.Loading -> {}
                }
            }
        }

        controller =
            RecipeController(requireContext(), this)
        binding.list.setControllerAndBuildModels(controller)

        // The button stays hidden until a loaded result proves there are steps to cook.
        binding.buttonStartCook.isGone = true
        binding.buttonStartCook.setOnClickListener {
            CookModeDialog().show(childFragmentManager, null)
        }

        vm.result.observe(viewLifecycleOwner){
            // The view model's servings value is applied to the controller before the item. This
            // way the rebuilt list is scaled with the current count.
            servings = vm.servings
            servings?.let { servings -> controller.servings = servings }
            controller.item = it
            // A loading or failed item hides the button. So does a loaded recipe whose step list
            // is empty.
            binding.buttonStartCook.isVisible = it is EpoxyViewItem.DataItem && it.data.steps.isNotEmpty()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.recipe, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId){
            R.id.more -> {
                CommonActionSheet(
                    listOf(
                        CommonActionSheet.Action.RECIPE_ADD_TO,
                        CommonActionSheet.Action.EDIT_RECIPE,
                        CommonActionSheet.Action.DELETE_RECIPE
                    )
                ) { action ->
                    when (action) {
                        CommonActionSheet.Action.RECIPE_ADD_TO -> {
                            showAddToSheet(recipe)
                        }
                        CommonActionSheet.Action.EDIT_RECIPE -> {
                            RecipeEditorFragment().show(childFragmentManager, null)
                        }
                        CommonActionSheet.Action.DELETE_RECIPE -> {
                            MaterialAlertDialogBuilder(
                                requireContext(),
                                R.style.ThemeOverlay_App_MaterialAlertDialog_Confirm
                            )
                                .setTitle(R.string.dialog_title_delete_recipe)
                                .setPositiveButton(R.string.delete) { _, _ ->
                                    vm.deleteRecipe(recipe.id)
                                }
                                .setNegativeButton(R.string.cancel) { _, _ -> }
                                .show()
                        }
                        else -> {}
                    }
                }.show(childFragmentManager, null)
                // Returning true tells the framework the more item was handled here.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as MainActivity).setAppBarTitle(title = recipe.name)
    }

    private fun showAddToSheet(recipe: Recipe) {
        RecipeCellAddToActionSheet { action ->
            when(action){
                RecipeCellAddToActionSheet.AddToActions.GROCERY -> {
                    ToGroceryDialog().show(childFragmentManager, null)
                }
                RecipeCellAddToActionSheet.AddToActions.MEAL_PLAN -> {
                    PlanAddRecipeDialog().show(childFragmentManager, null)
                }
                RecipeCellAddToActionSheet.AddToActions.COLLECTIONS -> {
                    RecipeGroupsDialog().show(childFragmentManager, null)
                }
                RecipeCellAddToActionSheet.AddToActions.MENU -> {
                    MenuListDialog().show(childFragmentManager, null)
                }
                RecipeCellAddToActionSheet.AddToActions.PANTRY -> {
                    ToPantryDialog().show(childFragmentManager, null)
                }
                else -> {}
            }
        }.show(childFragmentManager, null)
    }

    /**
     * Reloads the recipe through the view model, and the new result arrives through the observer
     * above.
     */
    override fun retry() {
        vm.doInit()
    }

    /**
     * The change is applied only locally and never written to the view model. For example, with 1
     * serving and num = -1 the new value would be 0, so it returns and stays at 1. With 4 and +1
     * it becomes 5.
     */
    override fun updateServing(num: Int) {
        this.servings?.let {
            val newServing = it + num
            if (newServing <= 0) return
            this.servings = newServing
            controller.servings = newServing
        }
    }

    override fun onSiteClicked(siteName: String, siteUrl: String) {
        val webpage: Uri = Uri.parse(siteUrl)
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        // ActivityNotFoundException is thrown when no installed app can view the URL. It becomes
        // an error Snackbar instead of a crash.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Snackbar.make(
                requireView(),
                getString(R.string.toast_error, e.message),
                Snackbar.LENGTH_LONG
            ) .show()
        }
    }

    /**
     * Always a single-element list holding the navigation-argument recipe, for dialogs that act on
     * a batch of recipes.
     */
    override val targetRecipes: List<Recipe> get() {
        return listOf(recipe)
    }

    override fun successMoved(endType: RecipesAddToInterface.EndType, menus: List<MainMenu>) {
        val snackbar = Snackbar.make(
            requireView(),
            getString(R.string.toast_success),
            Snackbar.LENGTH_SHORT
        )
        // For PLAN, GROCERY and PANTRY, the success Snackbar offers a look action that switches to
        // that section. For MENU, the prepared Snackbar is never shown; the chosen menu ids go to
        // the view model instead, and its outcome surfaces through resultEvent.
        when(endType){
            RecipesAddToInterface.EndType.PLAN -> {
                snackbar.setAction(R.string.look) {
                    (requireActivity() as? MainActivity)?.navToBaseDestination(R.id.plan_nav)
                }.show()
            }
            RecipesAddToInterface.EndType.GROCERY -> {
                snackbar.setAction(R.string.look) {
                    (requireActivity() as? MainActivity)?.navToBaseDestination(R.id.grocery_nav)
                }.show()
            }
            RecipesAddToInterface.EndType.PANTRY -> {
                snackbar.setAction(R.string.look) {
                    (requireActivity() as? MainActivity)?.navToBaseDestination(R.id.pantry_nav)
                }.show()
            }
            RecipesAddToInterface.EndType.MENU -> {
                vm.moveRecipeToMenus(recipe, menus.map { it.id })
            }
        }
    }

    override val targetTypeToGrocery: ToGroceryDialog.TargetType get() {
        return ToGroceryDialog.TargetType.Recipes(targetRecipes)
    }

    /**
     * Always null, because this screen is not tied to any plan.
     */
    override val targetPlan: Plan? get() {
        return null
    }

    override val targetRecipeId: UUID? get() {
        return recipe.id
    }

    /**
     * Always null, because this screen works on a recipe and not on a recipe group.
     */
    override val targetRecipeGroupId: UUID? get() {
        return null
    }

    override fun successOnRecipeGroup(groups: List<RecipeGroup>) {
        // Only the ids of the chosen groups are passed on, together with this recipe's id.
        vm.moveRecipeToGroups(recipe.id, groups.map { it.id })
    }

    override fun successOnEditRecipe(recipe: Recipe?, isUpdate: Boolean) {
        // A non-update result is ignored. An update shows success and reloads, so the list shows
        // the edited recipe.
        if(isUpdate){
            Snackbar.make(
                requireView(),
                getString(R.string.toast_success),
                Snackbar.LENGTH_SHORT
            ).show()
            vm.doInit()
        }
    }

    override val recipeSteps: List<RecipeStepWithIngredients> get() {
        // Reads the current LiveData value directly. While loading, after a failure or before any
        // result, cook mode gets an empty step list.
        with(vm.result.value) {
            return when(this){
                is EpoxyViewItem.DataItem -> data.steps
                else -> emptyList()
            }
        }
    }

    override val targetRecipe: Recipe get() {
        // Prefers the loaded recipe, which may include edits, and falls back to the navigation
        // argument when nothing has loaded.
        with(vm.result.value) {
            return when(this){
                is EpoxyViewItem.DataItem -> data.recipe
                else -> recipe
            }
        }
    }
}
