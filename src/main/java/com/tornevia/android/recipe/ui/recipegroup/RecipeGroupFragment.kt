/*
 * Shows the recipes of one recipe group as a paged list and lets the user add, edit, remove and
 * move them, or rename and delete the group itself. onViewCreated sets up the controller, its
 * load-state listener, swipe refresh and the view model observers, then asks for the group and
 * starts doQuery, which feeds paging data into the controller. Action sheets and dialogs open on
 * the child fragment manager, and the fragment answers them through the callback and target
 * overrides. Those overrides read shared state: vm.currentRecipe, set when a cell's button is
 * tapped, and isCreateGroup, set just before the recipe editor opens, decide which recipe or group
 * a dialog acts on.
 */
package com.tornevia.android.recipe.ui.recipegroup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.RecipeNavDirections
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.data.model.Plan
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.databinding.FragmentRecipeGroupBinding
import com.tornevia.android.recipe.domain.ListLoadState
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.RecipesAddToInterface
import com.tornevia.android.recipe.ui.common.CommonActionSheet
import com.tornevia.android.recipe.ui.common.SingleInputDialog
import com.tornevia.android.recipe.ui.dialogmenus.MenuListDialog
import com.tornevia.android.recipe.ui.main.MainActivity
import com.tornevia.android.recipe.ui.moverecipe.ToGroceryDialog
import com.tornevia.android.recipe.ui.moverecipe.ToPantryDialog
import com.tornevia.android.recipe.ui.navrecipe.PlanAddRecipeDialog
import com.tornevia.android.recipe.ui.navrecipe.RecipeCellAddToActionSheet
import com.tornevia.android.recipe.ui.recipeeditor.RecipeEditorFragment
import com.tornevia.android.recipe.ui.selectrecipe2.SelectRecipe2Dialog

import java.util.UUID

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Takes cell taps and retry requests from the controller, and gives the add-to, recipe-selection
 * and editor dialogs their targets and success reports.
 */
class RecipeGroupFragment : Fragment(), RecipeGroupController.Callback,
    RecipesAddToInterface,
    SelectRecipe2Dialog.Callback,
    RecipeEditorFragment.Callback {

    /**
     * Assigned in onCreateView, so using it earlier throws because it is lateinit.
     */
    private lateinit var binding: FragmentRecipeGroupBinding
    internal val vm: RecipeGroupViewModel by viewModel()
    private val args: RecipeGroupFragmentArgs by navArgs()

    /**
     * Read from the navigation arguments on each access, so a rename never changes the name or id
     * seen here.
     */
    internal val recipeGroup get() = args.item

    /**
     * Created in onViewCreated, where the load-state listener, refresh, retry and submitData all
     * go through it.
     */
    lateinit var controller: RecipeGroupController

    /**
     * Holds the collection started by doQuery, so that a later call can cancel it first.
     */
    private var job: Job? = null

    /**
     * Set whenever a refresh starts loading and cleared by the next NotLoading refresh, which
     * scrolls the list to the top once.
     */
    private var isFirstLoad = false
    /**
     * Set by the swipe gesture and not reset here, so after the first pull every settled refresh
     * state clears the spinner.
     */
    private var isRefresh = false
    /**
     * True means the editor creates a recipe in this group, and false means it edits
     * vm.currentRecipe. It must be set before RecipeEditorFragment is shown.
     */
    var isCreateGroup = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRecipeGroupBinding.inflate(inflater, container, false)
        // Without this flag, onCreateOptionsMenu is not called and the more item never appears.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.floatingActionButton.setOnClickListener {
            CommonActionSheet(
                listOf(
                    CommonActionSheet.Action.SELECT_RECIPE,
                    CommonActionSheet.Action.CREATE_RECIPE
                )
            ) {
                when (it) {
                    CommonActionSheet.Action.SELECT_RECIPE -> selectRecipe()
                    CommonActionSheet.Action.CREATE_RECIPE -> {
                        // Set before the editor opens, so targetRecipeGroupId returns this group
                        // and targetRecipeId returns null.
                        isCreateGroup = true
                        RecipeEditorFragment().show(
                            childFragmentManager,
                            null
                        )
                    }
                    else -> {}
                }
            }.show(childFragmentManager, null)
        }
        controller = RecipeGroupController(this)
        // Runs on each paging load-state change. The three writes to loadingState run in order, so
        // the last matching one wins: a Loading state found in the same call replaces an earlier
        // failure or end-of-list value.
        controller.addLoadStateListener { loadState ->
            if (isRefresh) {
                if (loadState.refresh !is LoadState.Loading) {
                    binding.swiperefresh.isRefreshing = false
                }
            }
            // Example: a pull gives refresh=Loading, which sets the flag, and then
            // refresh=NotLoading, which clears it and scrolls once. Later append loads leave
            // refresh NotLoading, so they do not scroll again.
            if (loadState.refresh is LoadState.Loading) {
                isFirstLoad = true
            }
            if (isFirstLoad) {
                if (loadState.refresh is LoadState.NotLoading) {
                    // this is the first load initialization
                    isFirstLoad = false
                    //NOTE: need add some delay
                    binding.list.postDelayed({
                        binding.list.smoothScrollToPosition(0)
                    }, 600)
                }
            }
            // Append and prepend errors from the source are checked before the combined states, so
            // the first error found is the one shown; a failed refresh is shown last of all.
            val errorState = loadState.source.append as? LoadState.Error
                ?: loadState.source.prepend as? LoadState.Error
                ?: loadState.append as? LoadState.Error
                ?: loadState.prepend as? LoadState.Error
                ?: loadState.refresh as? LoadState.Error
            // On an error, the controller switches to a failure state and a long snackbar shows
            // the error message.
            errorState?.also {
                controller.loadingState = ListLoadState.Failure(it.error)
                val text = getString(R.string.toast_error, it.error.message)
                Snackbar.make(requireView(), text, Snackbar.LENGTH_LONG).show()
            }
            // endOfPaginationReached on append means no further pages exist, so the controller is
            // told the list is complete.
            if (loadState.append is LoadState.NotLoading &&
                loadState.append.endOfPaginationReached){
                controller.loadingState = ListLoadState.Success(isEnd = true)
            }
            // Any loading flag, from the source or the combined state, gives the same Loading
            // value. The order only picks which match is found first.
            val loadingState = loadState.source.refresh as? LoadState.Loading
                ?: loadState.source.append as? LoadState.Loading
                ?: loadState.source.prepend as? LoadState.Loading
                ?: loadState.refresh as? LoadState.Loading
                ?: loadState.append as? LoadState.Loading
                ?: loadState.prepend as? LoadState.Loading
            loadingState?.also {
                controller.loadingState = ListLoadState.Loading()
            }
        }
        binding.list.setControllerAndBuildModels(controller)
        // Swiping reloads through the controller's paging refresh, and isRefresh lets the listener
        // stop the spinner once the refresh settles.
        binding.swiperefresh.setOnRefreshListener {
            isRefresh = true
            controller.refresh()
        }

        // The name delivered after requestGroup becomes the app bar title, and the observer stops
        // when the view is destroyed.
        vm.groupName.observe(viewLifecycleOwner) {
            setAppBarTitle(it)
        }
        // launchWhenStarted suspends collection while the view is below STARTED, so snackbars
        // are never shown on a stopped view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect {
                when (it) {
                    is ViewModelResult.Failure -> {
                        getSnackBar(
                            getString(R.string.toast_error, it.error?.message)
                        ).show()
                    }
                    is ViewModelResult.Success<*> -> {
                        // Every success shows the same snackbar, and the tag then selects any
                        // extra step.
                        getSnackBar(getString(R.string.toast_success)).show()
                        when (it.tag) {
                            RecipeGroupViewModel.TAG_DELETE_GROUP -> {
                                // The navigation is delayed so the success snackbar can be seen
                                // before the fragment is left. launch uses the launchWhenStarted
                                // scope, so the delay is cancelled if the view is destroyed first.
                                launch {
                                    delay(1500)
                                    findNavController().navigateUp()
                                }
                            }
                            RecipeGroupViewModel.TAG_RENAME_GROUP -> {
                                val newName = it.body
                                // Success is generic, so the body is checked to be a String before
                                // use; any other body leaves the title unchanged.
                                if (newName is String) {
                                    setAppBarTitle(newName)
                                }
                            }
                        }
                    }
                    is ViewModelResult.Loading -> {}
                }
            }
        }
        // Both calls use the id from the navigation argument. The first loads the group's name for
        // the title, and doQuery starts the paged list.
        vm.requestGroup(recipeGroup.id)
        doQuery()
    }

    /**
     * Collects the view model's paging flow for this group and passes each PagingData to the
     * controller; collectLatest drops work on an older PagingData once a newer one arrives. The
     * job lives in the fragment's lifecycleScope rather than the view's, and the previous job is
     * cancelled first so collectors do not stack.
     */
    private fun doQuery() {
        job?.cancel()
        job = lifecycleScope.launch {
            vm.doInit(recipeGroup.id).collectLatest {
                controller.submitData(it)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.more, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the more item is handled here, and every other item goes to the default handling.
        if (item.itemId == R.id.more) {
            CommonActionSheet(
                listOf(
                    CommonActionSheet.Action.SELECT_RECIPE,
                    CommonActionSheet.Action.DELETE,
                    CommonActionSheet.Action.RENAME,
                )
            ) {
                when (it) {
                    CommonActionSheet.Action.SELECT_RECIPE -> selectRecipe()
                    CommonActionSheet.Action.DELETE -> {
                        // Deletion is confirmed first, and the TAG_DELETE_GROUP result later
                        // navigates up.
                        MaterialAlertDialogBuilder(
                            requireContext(),
                            R.style.ThemeOverlay_App_MaterialAlertDialog_Confirm
                        )
                            .setTitle(R.string.dialog_title_delete_group)
                            .setPositiveButton(R.string.done) { _, _ ->
                                vm.deleteGroup(recipeGroup.id)
                            }
                            .setNegativeButton(R.string.cancel) { _, _ ->

                            }.show()
                    }
                    CommonActionSheet.Action.RENAME -> {
                        SingleInputDialog(
                            getString(R.string.rename),
                            getString(R.string.collection_name),
                            recipeGroup.name
                        ) {
                            // Only empty input is ignored, so text made only of spaces is still
                            // sent as the new name on a copy of the group.
                            if (it.isNotEmpty()) {
                                val newGroup = recipeGroup.copy(
                                    name = it
                                )
                                vm.doRenameRecipeGroup(newGroup)
                            }
                        }.show(childFragmentManager, null)
                    }
                    else -> {
                    }
                }
            }.show(childFragmentManager, null)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The cast is unchecked, so this throws if the host activity is not MainActivity.
     */
    internal fun setAppBarTitle(title: String) {
        (requireActivity() as MainActivity).setAppBarTitle(title)
    }

    /**
     * Anchored to the floating button so the snackbar appears above it, and a null message is
     * shown as an empty string.
     */
    private fun getSnackBar(
        message: String?,
        duration: Int = Snackbar.LENGTH_LONG
    ): Snackbar {
        return Snackbar.make(
            requireView(),
            message ?: "",
            duration
        ).apply {
            anchorView = binding.floatingActionButton
        }
    }

    internal fun selectRecipe() {
        SelectRecipe2Dialog().show(childFragmentManager, null)
    }

    override fun onRecipeCellClicked(recipe: Recipe) {
        val action =
            RecipeGroupFragmentDirections.actionToRecipeFragment(recipe)
        findNavController().navigate(action)
    }

    override fun onRecipeCellButtonClicked(recipe: Recipe) {
        // Stored before any sheet opens, because targetRecipes, targetTypeToGrocery and
        // targetRecipeId read it later.
        vm.currentRecipe = recipe
        CommonActionSheet(
            listOf(
                CommonActionSheet.Action.RECIPE_ADD_TO,
                CommonActionSheet.Action.EDIT_RECIPE,
                CommonActionSheet.Action.REMOVE,
            )
        ) {
            when (it) {
                CommonActionSheet.Action.RECIPE_ADD_TO -> {
                    showAddToSheet(recipe)
                }
                CommonActionSheet.Action.EDIT_RECIPE -> {
                    // False makes the editor target vm.currentRecipe instead of creating a recipe.
                    isCreateGroup = false
                    RecipeEditorFragment().show(childFragmentManager, null)
                }
                // Removal asks for confirmation and then removes the recipe from this group using
                // both ids.
                CommonActionSheet.Action.REMOVE -> {
                    MaterialAlertDialogBuilder(
                        requireContext(),
                        R.style.ThemeOverlay_App_MaterialAlertDialog_Confirm
                    )
                        .setTitle(R.string.dialog_title_delete_recipe)
                        .setPositiveButton(R.string.delete) { _, _ ->
                            vm.deleteRecipeFromGroup(recipe.id, recipeGroup.id)
                        }
                        .setNegativeButton(R.string.cancel) { _, _ -> }.show()
                }
                else -> {}
            }
        }.show(childFragmentManager, null)
    }

    /**
     * The recipe parameter is not passed on; each destination dialog opens on the child fragment
     * manager, and this fragment's targets are built from vm.currentRecipe.
     */
    private fun showAddToSheet(recipe: Recipe) {
        // The list names the rows to hide: COLLECTIONS is hidden here, the others are offered.
        RecipeCellAddToActionSheet(
            listOf(
                RecipeCellAddToActionSheet.AddToActions.COLLECTIONS
            )
        ) {
            when (it) {
                RecipeCellAddToActionSheet.AddToActions.GROCERY -> ToGroceryDialog().show(
                    childFragmentManager, null
                )
                RecipeCellAddToActionSheet.AddToActions.MEAL_PLAN -> PlanAddRecipeDialog().show(
                    childFragmentManager, null
                )
                RecipeCellAddToActionSheet.AddToActions.MENU -> MenuListDialog().show(
                    childFragmentManager,
                    null
                )
                RecipeCellAddToActionSheet.AddToActions.PANTRY -> ToPantryDialog().show(
                    childFragmentManager, null
                )
                else -> {}
            }
        }.show(childFragmentManager, null)
    }

    override fun doRetry() {
        // Retries failed page loads through the controller.
        controller.retry()
    }

    override fun successOnSelectRecipe(action: SelectRecipe2Dialog.Action) {
        // The action is not inspected, so every selection success shows the same snackbar.
        getSnackBar(getString(R.string.toast_success)).show()
    }

    override val targetRecipeGroupUUID: UUID? get() {
        return recipeGroup.id
    }

    /**
     * A one-element list, so every move acts on the last recipe whose cell button was tapped.
     */
    override val targetRecipes: List<Recipe> get() {
        return listOf(vm.currentRecipe)
    }

    /**
     * Pantry, plan and grocery each get a snackbar whose Look action switches to that tab. For
     * menus, the fragment instead asks the view model to move the current recipe into the chosen
     * menu ids, and no snackbar is shown here.
     */
    override fun successMoved(endType: RecipesAddToInterface.EndType, menus: List<MainMenu>) {
        val successSnackbar = getSnackBar(getString(R.string.toast_success))
        when (endType) {
            RecipesAddToInterface.EndType.PANTRY -> {
                successSnackbar.setAction(R.string.look) {
                    (requireActivity() as? MainActivity)?.navToBaseDestination(R.id.pantry_nav)
                }.show()
            }
            RecipesAddToInterface.EndType.PLAN -> {
                successSnackbar.setAction(R.string.look) {
                    (requireActivity() as? MainActivity)?.navToBaseDestination(R.id.plan_nav)
                }.show()
            }
            RecipesAddToInterface.EndType.GROCERY -> {
                successSnackbar.setAction(R.string.look) {
                    (requireActivity() as? MainActivity)?.navToBaseDestination(R.id.grocery_nav)
                }.show()
            }
            RecipesAddToInterface.EndType.MENU -> {
                vm.moveRecipeToMenus(vm.currentRecipe, menus.map { it.id })
            }
            else -> {}
        }
    }

    /**
     * Wraps the same one-recipe list that targetRecipes returns.
     */
    override val targetTypeToGrocery: ToGroceryDialog.TargetType get() {
        return ToGroceryDialog.TargetType.Recipes(
            targetRecipes
        )
    }

    override val targetRecipeId: UUID? get() {
        // Example: after the floating button's create option, this is null and targetRecipeGroupId
        // is the group id. After Edit on a cell both flip, giving the recipe id and null.
        return if (isCreateGroup) null else vm.currentRecipe.id
    }

    override val targetRecipeGroupId: UUID? get() {
        return if (isCreateGroup) recipeGroup.id else null
    }

    override fun successOnEditRecipe(recipe: Recipe?, isUpdate: Boolean) {
        // Nothing is shown when isUpdate is false. Otherwise the Look action is added only when a
        // recipe is given, and it opens that recipe through the global direction.
        if (isUpdate) {
            getSnackBar(getString(R.string.toast_success))
                .apply {
                if (recipe != null) {
                    setAction(R.string.look) {
                        findNavController().navigate(
                            RecipeNavDirections.actionToRecipeFragment(recipe)
                        )
                    }
                }
            }.show()
        }
    }

    /**
     * This screen never targets a plan.
     */
    override val targetPlan: Plan? get() = null
}
