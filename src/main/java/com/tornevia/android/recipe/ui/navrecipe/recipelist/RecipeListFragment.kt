/*
 * Shows a paged list of recipes, or the recycle bin when the "isRecycle" argument is true, and
 * handles each recipe's menu actions. RecipeListViewModel searches and pages the data, and
 * RecipeListController builds the rows and reports their clicks back here. Paging load states are
 * turned into the controller's loading footer and error snackbars. The view model's result events
 * become snackbars. A cell's menu button stores its recipe in vm.currentRecipe. The child dialogs
 * opened afterwards get their target through this fragment's target properties, so that store must
 * happen first.
 */
package com.tornevia.android.recipe.ui.navrecipe.recipelist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.RecipeNavDirections
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.data.model.Plan
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.data.model.RecipeGroup
import com.tornevia.android.recipe.databinding.FragmentRecipeListBinding
import com.tornevia.android.recipe.domain.ListLoadState
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.RecipesAddToInterface
import com.tornevia.android.recipe.ui.common.CommonActionSheet
import com.tornevia.android.recipe.ui.common.LoadingDialog
import com.tornevia.android.recipe.ui.dialogmenus.MenuListDialog
import com.tornevia.android.recipe.ui.dialogrecipegroup.RecipeGroupsDialog
import com.tornevia.android.recipe.ui.main.MainActivity
import com.tornevia.android.recipe.ui.moverecipe.ToGroceryDialog
import com.tornevia.android.recipe.ui.navrecipe.PlanAddRecipeDialog
import com.tornevia.android.recipe.ui.navrecipe.RecipeCellAddToActionSheet
import com.tornevia.android.recipe.ui.navrecipe.RecipeNavFragment
import com.tornevia.android.recipe.ui.navrecipe.RecipeNavFragmentDirections
import com.tornevia.android.recipe.ui.recipeeditor.RecipeEditorFragment
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as the controller's callback and as the target provider for the add-to, editor and
 * recipe-group dialogs it opens as children.
 */
class RecipeListFragment : Fragment(), RecipeListController.CallBack, RecipesAddToInterface,
        RecipeEditorFragment.Callback, RecipeGroupsDialog.Callback {
    private lateinit var binding: FragmentRecipeListBinding
    internal lateinit var controller: RecipeListController
    private val vm: RecipeListViewModel by viewModel()
    /**
     * Taken from the fragment arguments. It picks the action set each cell's menu offers.
     */
    private var isRecycle: Boolean = false
    /**
     * Set by the first swipe and never cleared, so after that every finished refresh stops the
     * spinner, whatever started it.
     */
    private var isRefresh: Boolean = false
    /**
     * The running search collection, cancelled before each new search so only one feeds the
     * controller.
     */
    private var job: Job? = null
    /**
     * Dismissed whenever a TAG_DELETE result arrives, whether it succeeded or failed.
     */
    internal var loadingDialog: LoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRecipeListBinding.inflate(inflater, container, false)
        // A missing bundle or key means the normal list.
        isRecycle = arguments?.getBoolean("isRecycle") ?: false
        // Set before onViewCreated starts the first search, so that search already knows which
        // list it serves.
        vm.recycle = isRecycle
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new controller is made for each view, with this fragment as its click and retry
        // callback.
        controller = RecipeListController(requireContext(), callback = this)
        controller.addLoadStateListener {
            // The spinner only stops once refresh is NotLoading, not while it is still loading or
            // on an error.
            if (isRefresh) if (it.refresh is LoadState.NotLoading) binding.swiperefresh.isRefreshing = false

            if (it.source.append is LoadState.Error || it.source.prepend is LoadState.Error
                    || it.append is LoadState.Error || it.prepend is LoadState.Error) {
                // Takes the first error in this order: source append, source prepend, append,
                // prepend. If several fail, only that one is shown.
                val loadState: LoadState.Error? =
                        (it.source.append as? LoadState.Error)
                                ?: (it.source.prepend as? LoadState.Error)
                                ?: (it.append as? LoadState.Error)
                                ?: (it.prepend as? LoadState.Error)
                // The cast chain is nullable, but inside this branch at least one of the four
                // states is an Error.
                if (loadState!=null) {
                    controller.loadingState = ListLoadState.Failure(loadState.error)
                    this.getSnackBar(getString(R.string.toast_error,loadState.error.message)).show()
                }
            }

            // The end is only recognised on the append side, so the footer switches to its
            // finished state.
            if (it.append is LoadState.NotLoading && it.append.endOfPaginationReached ) {
                controller.loadingState = ListLoadState.Success(isEnd = true)
            }

            // This check runs last, so it wins over the states set above. For example, append
            // NotLoading with the end reached while refresh is Loading leaves the footer Loading.
            if (it.source.refresh is LoadState.Loading || it.source.append is LoadState.Loading
                    || it.source.prepend is LoadState.Loading || it.refresh is LoadState.Loading
                    || it.append is LoadState.Loading || it.prepend is LoadState.Loading) {
                controller.loadingState = ListLoadState.Loading()
            }
        }
        // Attaches the controller to the list before any data is submitted.
        binding.list.setControllerAndBuildModels(controller)
        // A pull retriggers the controller's paging refresh without starting a new search.
        binding.swiperefresh.setOnRefreshListener {
            isRefresh = true
            controller.refresh()
        }
        // These events arrive only while the view is at least started. Delete results also
        // close the loading dialog, and a successful delete shows no success snackbar.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect {
                when(it) {
                    is ViewModelResult.Success<*> -> {
                        when(it.tag) {
                            // A successful delete only closes the progress dialog. Every other
                            // success tag shows the generic success snackbar.
                            RecipeListViewModel.TAG_DELETE -> loadingDialog?.dismiss()
                            else -> this@RecipeListFragment.getSnackBar(getString(R.string.toast_success)).show()
                        }
                    }
                    is ViewModelResult.Failure -> {
                        when(it.tag){
                            // For a failed delete the dialog is closed, and like every other
                            // failure the error snackbar is shown as well.
                            RecipeListViewModel.TAG_DELETE -> loadingDialog?.dismiss()
                        }
                        this@RecipeListFragment.getSnackBar(getString(R.string.toast_error, it.error?.message)).show()
                    }
                    is ViewModelResult.Loading -> {}
                }

            }
        }
        // Reuses the view model's last query, or "" if there is none, so a recreated view shows
        // the same search.
        doQuery(vm.currentQueryValue ?: "")
    }

    // snackBar
    private fun getSnackBar(message: String, duration: Int = Snackbar.LENGTH_LONG): Snackbar {
        // Inside RecipeNavFragment its snackbar is used; the recycle bin stands alone.
        return (parentFragment as? RecipeNavFragment)?.getSnackBar(
                message, duration
        ) ?: Snackbar.make(requireView(), message, duration)
    }

    /**
     * The collection lives in the fragment's scope, not the view's. It ends only when the next
     * call cancels it or the fragment is destroyed.
     */
    private fun doQuery(query: String) {
        job?.cancel()
        job = lifecycleScope.launch {
            // collectLatest drops a submit that is still in progress when a newer PagingData is
            // emitted.
            vm.doSearch(query).collectLatest {
                // The query is copied from the view model rather than from the argument, so the
                // controller shows the value the view model holds.
                controller.query = vm.currentQueryValue
                controller.submitData(it)
            }
        }
    }

    override fun onRecipeCellClicked(recipe: Recipe) {
        // The tapped recipe goes to the detail screen as a navigation argument.
        val action = RecipeNavFragmentDirections.actionToRecipeFragment(recipe)
        findNavController().navigate(action)
    }

    override fun onRecipeCellButtonClicked(recipe: Recipe) {
        // Stored first, because the editor and add-to dialogs opened from the sheet get their
        // recipe from it through the target properties below.
        vm.currentRecipe = recipe
        // The recycle bin offers only restore and permanent delete. The normal list offers add-to,
        // edit and delete.
        var actions = if (isRecycle) {
            listOf(
                    CommonActionSheet.Action.RESTORE,
                    CommonActionSheet.Action.DELETE_PERMANENTLY,
            )
        } else {
            listOf(
                    CommonActionSheet.Action.RECIPE_ADD_TO,
                    CommonActionSheet.Action.EDIT_RECIPE,
                    CommonActionSheet.Action.DELETE_RECIPE,
            )
        }
        CommonActionSheet(actions) { action ->
            when (action) {
                CommonActionSheet.Action.RESTORE -> {
                    // Restoring needs no confirmation.
                    vm.activeRecipe(recipe.id)
                }
                CommonActionSheet.Action.DELETE_PERMANENTLY -> {
                    // A permanent delete asks for confirmation first. Cancel does nothing.
                    MaterialAlertDialogBuilder(requireContext(), R.style.ThemeOverlay_App_MaterialAlertDialog_Confirm)
                            .setTitle(R.string.dialog_title_delete_recipe)
                            .setMessage(R.string.permanently_delete_recipe_message)
                            .setPositiveButton(R.string.delete) { _, _ ->
                                vm.deleteRecipe(recipe.id)
                            }
                            .setNegativeButton(R.string.cancel) { _, _ -> }
                            .show()
                }
                CommonActionSheet.Action.RECIPE_ADD_TO -> {
                    showAddToSheet(recipe)
                }
                CommonActionSheet.Action.EDIT_RECIPE -> {
                    // The editor gets no recipe argument and is shown as a child of this fragment.
                    RecipeEditorFragment().show(childFragmentManager, null)
                }
                CommonActionSheet.Action.DELETE_RECIPE -> {
                    // The normal-list delete calls removeRecipe, not deleteRecipe, and its
                    // confirmation has a title but no message.
                    MaterialAlertDialogBuilder(requireContext(), R.style.ThemeOverlay_App_MaterialAlertDialog_Confirm)
                            .setTitle(R.string.dialog_title_delete_recipe)
                            .setPositiveButton(R.string.delete) { _, _ ->
                                vm.removeRecipe(recipe.id)
                            }
                            .setNegativeButton(R.string.cancel) { _, _ -> }
                            .show()
                }
                else -> {
                    // do nothing
                }
            }
        }.show(childFragmentManager, null)
    }

    override fun searchAction(query: String) {
        // The cast is safe-checked, so if the service is not an InputMethodManager the keyboard is
        // simply left open.
        val inputManager: InputMethodManager? =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // If the view is already gone, the token is null.
        inputManager?.hideSoftInputFromWindow(view?.windowToken, 0)
        // Each search cancels the previous collection before starting the new one.
        doQuery(query)
    }

    override fun doRetry() {
        // Re-runs the failed paging load, for example from the controller's error footer.
        controller.retry()
    }

    private fun showAddToSheet(recipe: Recipe) {
        // The sheet is given an empty list. Each choice opens a child dialog that works on the
        // recipe stored in vm.currentRecipe.
        RecipeCellAddToActionSheet(listOf()) { addToActions ->
            when (addToActions) {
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
                else -> {
                    // do nothing
                }
            }
        }.show(childFragmentManager, null)
    }

    /**
     * A single-element list. It is only meaningful after a cell's menu button has set
     * vm.currentRecipe.
     */
    override val targetRecipes: List<Recipe> get() = listOf(vm.currentRecipe)

    /**
     * Pantry, plan and grocery moves are already finished, so a short snackbar with a "look"
     * action jumps to that tab. Menu moves are saved here through the view model, and their
     * outcome comes back as a result event.
     */
    override fun successMoved(endType: RecipesAddToInterface.EndType, menus: List<MainMenu>) {
        val snackBar = getSnackBar(getString(R.string.toast_success), Snackbar.LENGTH_SHORT)
        when (endType) {
            RecipesAddToInterface.EndType.PANTRY -> {
                snackBar.setAction(R.string.look) {
                    (requireActivity() as? MainActivity)?.navToBaseDestination(R.id.pantry_nav)
                }.show()
            }
            RecipesAddToInterface.EndType.PLAN -> {
                snackBar.setAction(R.string.look) {
                    (requireActivity() as? MainActivity)?.navToBaseDestination(R.id.plan_nav)
                }.show()
            }
            RecipesAddToInterface.EndType.GROCERY -> {
                snackBar.setAction(R.string.look) {
                    (requireActivity() as? MainActivity)?.navToBaseDestination(R.id.grocery_nav)
                }.show()
            }
            RecipesAddToInterface.EndType.MENU -> {
                // The chosen menus are reduced to their ids before being saved.
                vm.moveRecipeToMenus(
                        vm.currentRecipe,
                        menus.map {
                            it.id
                        }
                )
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * This list has no plan context, so the dialogs get null.
     */
    override val targetPlan: Plan? get() = null

    override val targetTypeToGrocery: ToGroceryDialog.TargetType get() {
        // Wraps the same single current recipe for the grocery dialog.
        return ToGroceryDialog.TargetType.Recipes(targetRecipes)
    }

    override val targetRecipeId: UUID get() {
        // Reads the recipe stored by the last cell menu tap.
        return vm.currentRecipe.id
    }

    /**
     * The list is not tied to a recipe group, so there is none to report.
     */
    override val targetRecipeGroupId: UUID? get() = null

    override fun successOnRecipeGroup(groups: List<RecipeGroup>) {
        // Saves the current recipe into every group the user picked, by id.
        vm.moveRecipeToGroups(
                targetRecipeId,
                groups.map { it.id }
        )
    }

    override fun successOnEditRecipe(recipe: Recipe?, isUpdate: Boolean) {
        // Only updates get a snackbar. If the recipe is null, no "look" action is added.
        if (isUpdate){
           getSnackBar(getString(R.string.toast_success), Snackbar.LENGTH_SHORT).apply {
               if (recipe != null)
                   setAction(R.string.look) { findNavController().navigate(RecipeNavDirections.actionToRecipeFragment(recipe)) }
           }.show()
        }
    }
}
