/*
 * Shows one menu's recipes grouped by day and lets the user copy, rename or delete the menu, send
 * chosen days to the grocery list, and change, remove or re-file single recipes. A MenuViewModel
 * keyed by the menu id from the navigation arguments loads the data. Its LiveData feeds the
 * MenuController and app bar title, and its one-off result events become snackbars and navigation.
 * User choices go through action sheets and dialogs opened in the child fragment manager, which
 * call view model methods. The fragment also implements the dialogs' callback interfaces,
 * answering from the view model's current recipe, current day header and selected days and from
 * isMoveToGrocery. Because of that, the current recipe or header must be stored before the
 * matching dialog opens.
 */
package com.tornevia.android.recipe.ui.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.MenuNavDirections
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.data.model.MenuRecipe
import com.tornevia.android.recipe.data.model.Plan
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.data.model.RecipeGroup
import com.tornevia.android.recipe.databinding.FragmentMenuBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.domain.repository.MenuRepository
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.RecipesAddToInterface
import com.tornevia.android.recipe.ui.common.CommonActionSheet
import com.tornevia.android.recipe.ui.common.SingleInputDialog
import com.tornevia.android.recipe.ui.dialogrecipegroup.RecipeGroupsDialog
import com.tornevia.android.recipe.ui.main.MainActivity
import com.tornevia.android.recipe.ui.moverecipe.ToGroceryDialog
import com.tornevia.android.recipe.ui.moverecipe.ToPantryDialog
import com.tornevia.android.recipe.ui.navrecipe.PlanAddRecipeDialog
import com.tornevia.android.recipe.ui.navrecipe.RecipeCellAddToActionSheet
import com.tornevia.android.recipe.ui.selectrecipe.SelectRecipeDialog
import com.tornevia.android.recipe.ui.selectrecipe.TempMenu
import com.tornevia.android.recipe.ui.selectrecipe.TempPlan
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import java.util.UUID

/**
 * Acts as the list controller's callback for row and header taps and as the callback for the
 * recipe-select and recipe-group dialogs. Through RecipesAddToInterface it also supplies the
 * targets used by the grocery and other add-to dialogs.
 */
class MenuFragment : Fragment(), MenuController.Callback, RecipesAddToInterface,
    SelectRecipeDialog.Callback, RecipeGroupsDialog.Callback {
    /**
     * Set in onCreateView, so it must not be read before the view exists.
     */
    private lateinit var binding: FragmentMenuBinding
    /**
     * Created in onViewCreated before any LiveData observer is attached, because the observers
     * write the menu, items and outdoor items into it.
     */
    private lateinit var controller: MenuController
    private val args: MenuFragmentArgs by navArgs()
    /**
     * Parsed lazily from the navigation argument on first use; UUID.fromString throws
     * IllegalArgumentException if the argument is not a valid UUID string.
     */
    internal val menuId: UUID by lazy { UUID.fromString(args.id) }
    /**
     * The factory runs only when vm is first read, and it reads menuId at that point, so the
     * navigation arguments must already be present.
     */
    internal val vm: MenuViewModel by viewModels {
        // view model built with the menu id and repositories from Koin
        object : ViewModelProvider.NewInstanceFactory() {
            /**
             * The cast is unchecked because this factory only ever builds MenuViewModel, whatever
             * class is requested.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MenuViewModel(
                    menuId,
                    getKoin().get<MenuRepository>(),
                    getKoin().get<RecipeRepository>()
                ) as T
            }
        }
    }

    /**
     * Chooses what targetTypeToGrocery returns. It is set to true before the whole-menu grocery
     * dialog opens, giving a Menu target with the selected days. It is set to false before the
     * single-recipe grocery dialog opens, giving a Recipes target. It keeps its last value between
     * dialogs.
     */
    private var isMoveToGrocery: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMenuBinding.inflate(inflater, container, false)
        // Needed so the framework calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A pull-to-refresh asks the view model to reload with the refresh flag set, which drives
        // the isRefreshing observer below.
        binding.swiperefresh.setOnRefreshListener { vm.doRequest(isRefresh = true) }
        controller = MenuController(requireContext(), this)
        binding.list.setController(controller)

        // Results are collected only while the view is started, so no snackbar or navigation
        // runs while it is in the background.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect {
                when(it) {
                    is ViewModelResult.Failure -> {
                        Snackbar.make(view, getString(R.string.toast_error, it.error?.message), Snackbar.LENGTH_SHORT)
                            .show()
                    }
                    is ViewModelResult.Success<*> -> {
                        // Built once with the generic success text; each tag branch decides
                        // whether to add an action before showing it.
                        val snackBar = Snackbar.make(view, getString(R.string.toast_success), Snackbar.LENGTH_SHORT)
                        when(it.tag) {
                            // The success body is used as the newly copied MainMenu. The Look
                            // action opens another instance of this screen for that copy, passing
                            // its id and name.
                            MenuViewModel.TAG_COPY_MENU -> {
                                snackBar
                                    .setAction(R.string.look) { _ ->
                                        val menu = it.body as MainMenu
                                        findNavController().navigate(
                                            MenuNavDirections.actionToMenuFragment(
                                                menu.id.toString(),
                                                menu.name
                                            )
                                        )
                                    }
                                    .show()
                            }
                            MenuViewModel.TAG_RENAME_MENU -> {
                                // For a rename, the success body is the new name string, so the
                                // title is updated straight away.
                                setAppBarTitle(it.body as String)
                                snackBar.show()
                            }
                            MenuViewModel.TAG_MENU_RECIPE_CHANGE_DAY -> {
                                snackBar.show()
                                // After moving a recipe to other days, the list is reloaded so
                                // each day section shows the new placement.
                                vm.doRequest(true)
                            }
                            MenuViewModel.TAG_DELETE_MENU -> {
                                snackBar.show()
                                // Runs in the fragment's scope rather than the collector's, and
                                // waits 1.5 seconds so the success snackbar is seen before the
                                // screen of the deleted menu is popped.
                                lifecycleScope.launch {
                                    delay(1500L)
                                    findNavController().navigateUp()
                                }
                            }
                            else -> {
                                snackBar.show()
                            }
                        }
                    }
                    else -> { /* do nothing */ }
                }

            }
        }
        vm.isRefreshing.observe(viewLifecycleOwner) {
            binding.swiperefresh.isRefreshing = it
        }
        vm.items.observe(viewLifecycleOwner) {
            // The menu is assigned before the items, so the controller already holds the current
            // menu when the new item list arrives.
            controller.menu = vm.getMenu()
            controller.items = it
        }
        vm.outdoorItems.observe(viewLifecycleOwner) { outdoorItems ->
            controller.outdoorItems = outdoorItems
        }
        vm.menuName.observe(viewLifecycleOwner) {
            setAppBarTitle(it)
        }
        // Called after every observer and the result collector are set up, so the first load's
        // values reach the screen.
        vm.doInit()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.more, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The overflow button opens a sheet with four menu-level actions; any other action
            // falls through to the empty else branch.
            R.id.more -> {
                CommonActionSheet(
                    listOf(
                        CommonActionSheet.Action.COPY_MENU,
                        CommonActionSheet.Action.RENAME,
                        CommonActionSheet.Action.DELETE,
                        CommonActionSheet.Action.ADD_TO_GROCERY
                    ),
                    {
                        when (it) {
                            CommonActionSheet.Action.COPY_MENU -> {
                                // The same label serves as title and hint, and no initial text is
                                // given; an empty name is ignored and no copy is made.
                                SingleInputDialog(
                                    getString(R.string.menu_name),
                                    getString(R.string.menu_name),
                                    null
                                ) { name ->
                                    if (name.isNotEmpty()) vm.copyMenu(name)
                                }.show(childFragmentManager, null)
                            }
                            CommonActionSheet.Action.DELETE -> {
                                // Deletion only happens after confirming; success is reported by
                                // TAG_DELETE_MENU in the result collector, which then leaves the
                                // screen.
                                MaterialAlertDialogBuilder(
                                    requireContext(),
                                    R.style.ThemeOverlay_App_MaterialAlertDialog_Confirm
                                )
                                    .setTitle(R.string.confirm_to_delete_menu)
                                    .setPositiveButton(R.string.done) { _, _ -> vm.deleteMenu(menuId) }
                                    .setNegativeButton(R.string.cancel) { _, _ -> }
                                    .show()
                            }
                            CommonActionSheet.Action.RENAME -> {
                                SingleInputDialog(
                                    getString(R.string.rename_menu),
                                    getString(R.string.menu_name),
                                    vm.getMenu()?.name
                                ) { if (it.isNotEmpty()) vm.renameMenu(it) }
                                    .show(childFragmentManager, null)
                            }
                            CommonActionSheet.Action.ADD_TO_GROCERY -> {
                                // Does nothing if the view model has no menu loaded. All days
                                // start checked, and the dialog works with 0-based indices that
                                // are stored 1-based. For example, with 3 days, unchecking the
                                // second leaves {0, 2}, so selectedDays becomes [1, 3]. Unchecking
                                // and rechecking the first day gives [2, 3, 1], because the set
                                // keeps insertion order.
                                vm.getMenu()?.let { menu ->
                                    val days = menu.days
                                    val headers = (0 until days).map {
                                        getString(R.string.menu_day_header, it+1)
                                    }
                                    val checkedList = (0 until days).map { true }
                                    val selected = (0 until days).toMutableSet()
                                    MaterialAlertDialogBuilder(requireContext())
                                        .setTitle(getString(R.string.choose_days))
                                        .setMultiChoiceItems(
                                            headers.toTypedArray(),
                                            checkedList.toBooleanArray()
                                        ) { dialog, day, isChecked ->
                                            if (isChecked) selected.add(day)
                                            else selected.remove(day)
                                        }
                                        .setPositiveButton(R.string.done) { dialog, which ->
                                            vm.selectedDays = selected.map { it + 1 }.toList()
                                            // Must be set before the dialog opens so
                                            // targetTypeToGrocery gives the whole-menu target with
                                            // these days instead of the current recipe.
                                            isMoveToGrocery = true
                                            ToGroceryDialog()
                                                .show(childFragmentManager, null)
                                        }
                                        .setNegativeButton(R.string.cancel) {_, _ -> }
                                        .show()
                                }
                            }
                            else -> {}
                        }
                    }
                ).show(childFragmentManager, null)
                // Consumes the click so the overflow item is not handled further.
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only works when the host activity is MainActivity; requireActivity throws if the fragment is
     * detached.
     */
    internal fun setAppBarTitle(title: String) {
        (requireActivity() as MainActivity).setAppBarTitle(title)
    }

    //callback
    override fun onItemClicked(item: MenuRecipe) {
        // item clicked: navigate to RecipeFragment
        findNavController().navigate(MenuNavDirections.actionToRecipeFragment(item.recipe))
    }

    /**
     * The row's recipe is stored first, because targetRecipes and targetRecipeId read it back when
     * the add-to and group dialogs call in later.
     */
    override fun onItemButtonClicked(item: MenuRecipe) {
        // item button clicked: open action sheet
        vm.setCurrentRecipe(item.recipe)
        CommonActionSheet(
            listOf(
                CommonActionSheet.Action.DELETE,
                CommonActionSheet.Action.CHANGE_DAY,
                CommonActionSheet.Action.CHANGE_TAG,
                CommonActionSheet.Action.RECIPE_ADD_TO
            ),
            {
                when(it) {
                    CommonActionSheet.Action.CHANGE_TAG -> {
                        // The tag is stored as the localized label text. The current tag is looked
                        // up by that text, so a null or unmatched tag gives index -1 and nothing
                        // is preselected. Confirming without choosing then uses getOrNull(-1),
                        // which stores a null tag. For example, a stored lunch label preselects
                        // index 2.
                        val currentTag = item.menuCrossRef.dishType
                        val types = arrayOf(
                            getString(R.string.none),
                            getString(R.string.breakfast),
                            getString(R.string.lunch),
                            getString(R.string.dinner),
                            getString(R.string.dessert),
                            getString(R.string.snack),
                            getString(R.string.midnight_snack),
                            getString(R.string.drink)
                        )
                        var checkedItem = types.indexOf(currentTag)
                        MaterialAlertDialogBuilder(requireContext())
                            .setTitle(getString(R.string.change_tag))
                            .setSingleChoiceItems(types, checkedItem) { dialog, which ->
                                checkedItem = which
                            }
                            .setPositiveButton(R.string.done) {_, _ ->
                                val type = types.getOrNull(checkedItem)
                                // Only the dish type changes; the copy keeps the rest of the
                                // cross-reference, which is passed to updateItem.
                                val menuCrossRef = item.menuCrossRef.copy(dishType = type)
                                vm.updateItem(menuCrossRef)
                            }
                            .setNegativeButton(R.string.cancel) {_, _ -> }
                            .show()
                    }
                    CommonActionSheet.Action.CHANGE_DAY -> {
                        vm.getMenu()?.let { menu ->
                            val days = menu.days
                            // Days are 1-based here while dialog indices are 0-based, hence day+1
                            // in the listener. For example, with 3 days and the recipe on day 2,
                            // only the second box starts checked and selectedDays is {2}. Checking
                            // the first box then gives [2, 1]. If every box is cleared, an empty
                            // list is passed to itemChangeDay.
                            val daysToSet = (1..days).toList()
                            val daysToShow = daysToSet.map { getString(R.string.menu_day_header, it) }
                            val selectedDays = mutableSetOf<Int>()
                            val daysCheckedList = mutableListOf<Boolean>()
                            daysToSet.forEach { day ->
                                if (day == item.menuCrossRef.day) selectedDays.add(item.menuCrossRef.day)
                                daysCheckedList += (day == item.menuCrossRef.day)
                            }
                            MaterialAlertDialogBuilder(requireContext())
                                .setTitle(getString(R.string.change_day))
                                .setMultiChoiceItems(
                                    daysToShow.toTypedArray(),
                                    daysCheckedList.toBooleanArray()
                                ) { dialog, day, isChecked ->
                                    if (isChecked) selectedDays.add(day+1)
                                    else selectedDays.remove(day+1)
                                }
                                .setPositiveButton(R.string.done) { dialog, which ->
                                    vm.itemChangeDay(item.menuCrossRef, selectedDays.toList())
                                }
                                .setNegativeButton(R.string.cancel) {_, _ -> }
                                .show()
                        }
                    }
                    CommonActionSheet.Action.DELETE -> {
                        // Removes the recipe from this menu immediately, without a confirmation
                        // dialog.
                        vm.deleteItem(item.menuCrossRef)
                    }
                    CommonActionSheet.Action.RECIPE_ADD_TO -> {
                        showAddToSheet(item.recipe)
                    }
                    else -> {}
                }
            }
        ).show(childFragmentManager, null)
    }

    override fun onDayHeaderClicked(item: MenuViewModel.ViewData) {
        // day header clicked, add new recipe
        vm.setCurrentMenuHeader(item)
        SelectRecipeDialog().show(childFragmentManager, null)
    }

    private fun showAddToSheet(recipe: Recipe) {
        // Each handled branch opens a dialog that works on the recipe stored by setCurrentRecipe;
        // other actions are ignored.
        RecipeCellAddToActionSheet(listOf(RecipeCellAddToActionSheet.AddToActions.MENU), {
            when (it) {
                RecipeCellAddToActionSheet.AddToActions.GROCERY -> {
                    // Resets the flag so targetTypeToGrocery gives the single current recipe, even
                    // after an earlier whole-menu grocery move.
                    isMoveToGrocery = false
                    ToGroceryDialog().show(childFragmentManager, null)
                }
                RecipeCellAddToActionSheet.AddToActions.COLLECTIONS -> {
                    RecipeGroupsDialog().show(childFragmentManager, null)
                }
                RecipeCellAddToActionSheet.AddToActions.MEAL_PLAN -> {
                    PlanAddRecipeDialog().show(childFragmentManager, null)
                }
                RecipeCellAddToActionSheet.AddToActions.PANTRY -> {
                    ToPantryDialog().show(childFragmentManager, null)
                }
                else -> {}
            }
        }).show(childFragmentManager, null)
    }

    // Dialog and sheet callback

    // recipes to add to functions
    override val targetRecipes: List<Recipe> get() = listOf(vm.getCurrentRecipe())

    /**
     * Shows a success snackbar whose Look action jumps to the matching top-level section; end
     * types other than plan, pantry and grocery show nothing.
     */
    override fun successMoved(
        endType: RecipesAddToInterface.EndType,
        menus: List<MainMenu>
    ) {
        val snackBar = Snackbar.make(requireView(), getString(R.string.toast_success), Snackbar.LENGTH_SHORT)
        when(endType) {
            RecipesAddToInterface.EndType.PLAN -> {
                snackBar.setAction(R.string.look){
                    (requireActivity() as? MainActivity)?.navToBaseDestination(R.id.plan_nav)
                }.show()
            }
            RecipesAddToInterface.EndType.PANTRY -> {
                snackBar.setAction(R.string.look){
                    (requireActivity() as? MainActivity)?.navToBaseDestination(R.id.pantry_nav)
                }.show()
            }
            RecipesAddToInterface.EndType.GROCERY -> {
                snackBar.setAction(R.string.look){
                    (requireActivity() as? MainActivity)?.navToBaseDestination(R.id.grocery_nav)
                }.show()
            }
            else -> { }
        }
    }

    // to grocery
    override val targetTypeToGrocery: ToGroceryDialog.TargetType
        get() = if (isMoveToGrocery) ToGroceryDialog.TargetType.Menu(menuId, vm.selectedDays)
        else ToGroceryDialog.TargetType.Recipes(targetRecipes)

    // select recipe
    override fun getTempMenu(): TempMenu? {
        // Null until a day header has been tapped; otherwise pairs this menu's id with the tapped
        // header's day.
        return vm.getCurrentMenuHeader()?.let { TempMenu(menuId, it.day) }
    }

    /**
     * This screen adds recipes to menus only, so no plan target is offered.
     */
    override fun getTempPlan(): TempPlan? = null

    /**
     * Reloads with the refresh flag so the newly added recipe appears under its day.
     */
    override fun successOnSelectRecipe() {
        vm.doRequest(isRefresh = true)
    }

    // recipe group
    override val targetRecipeId: UUID get() = vm.getCurrentRecipe().id

    /**
     * Moves the current recipe into the chosen groups, passing only their ids to the view model.
     */
    override fun successOnRecipeGroup(groups: List<RecipeGroup>) {
        vm.moveRecipeToGroups(vm.getCurrentRecipe().id, groups.map { it.id })
    }

    // plan noop
    override val targetPlan: Plan? = null
}
