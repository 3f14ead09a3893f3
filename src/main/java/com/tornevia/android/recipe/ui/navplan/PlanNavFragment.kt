/*
 * Shows one week of meal plans in a list drawn by PlanNavController, fed by the view model's
 * items, date range text, refresh flag and one-shot result events. Taps on a day header, an item
 * button or the overflow menu open action sheets and dialogs on childFragmentManager. Those
 * dialogs call back into this fragment through the implemented interfaces to read the target
 * recipe, plan, date or days and to report success. Between a tap and those callbacks, the view
 * model holds the chosen item, date and days, so they must be stored before the dialog that reads
 * them is shown.
 */
package com.tornevia.android.recipe.ui.navplan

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
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.PlanNavDirections
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.data.model.Plan
import com.tornevia.android.recipe.data.model.PlanWithRecipe
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.data.model.RecipeGroup
import com.tornevia.android.recipe.databinding.FragmentPlanNavBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.RecipesAddToInterface
import com.tornevia.android.recipe.ui.RecipesAddToInterface.EndType
import com.tornevia.android.recipe.ui.common.CommonActionSheet
import com.tornevia.android.recipe.ui.common.CommonActionSheet.Action.ADD_TO_GROCERY
import com.tornevia.android.recipe.ui.common.CommonActionSheet.Action.CHANGE_DAY
import com.tornevia.android.recipe.ui.common.CommonActionSheet.Action.CHANGE_START_DAY
import com.tornevia.android.recipe.ui.common.CommonActionSheet.Action.CHANGE_TAG
import com.tornevia.android.recipe.ui.common.CommonActionSheet.Action.CLEAR
import com.tornevia.android.recipe.ui.common.CommonActionSheet.Action.RECIPE_ADD_TO
import com.tornevia.android.recipe.ui.common.CommonActionSheet.Action.REMOVE
import com.tornevia.android.recipe.ui.common.CommonActionSheet.Action.TODAY
import com.tornevia.android.recipe.ui.dialogmenus.MenuListDialog
import com.tornevia.android.recipe.ui.dialogrecipegroup.RecipeGroupsDialog
import com.tornevia.android.recipe.ui.main.MainActivity
import com.tornevia.android.recipe.ui.moverecipe.ToGroceryDialog
import com.tornevia.android.recipe.ui.moverecipe.ToPantryDialog
import com.tornevia.android.recipe.ui.navrecipe.PlanAddRecipeDialog
import com.tornevia.android.recipe.ui.navrecipe.RecipeCellAddToActionSheet
import com.tornevia.android.recipe.ui.navrecipe.RecipeCellAddToActionSheet.AddToActions
import com.tornevia.android.recipe.ui.selectrecipe.SelectRecipeDialog
import com.tornevia.android.recipe.ui.selectrecipe.TempMenu
import com.tornevia.android.recipe.ui.selectrecipe.TempPlan
import kotlinx.coroutines.flow.collect
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID

/**
 * Serves as the callback target for the list controller and for the child dialogs, which answer
 * through targetRecipes, targetPlan, targetTypeToGrocery, getTempPlan and the success methods.
 */
class PlanNavFragment: Fragment(), PlanNavController.Callback,
    RecipesAddToInterface, SelectRecipeDialog.Callback, RecipeGroupsDialog.Callback {

    private lateinit var binding: FragmentPlanNavBinding
    private lateinit var controller: PlanNavController
    private val vm: PlanNavViewModel by viewModel()
    /**
     * Set to true on the overflow grocery path, which works on whole days, and to false on a
     * single recipe's add-to path. targetTypeToGrocery reads it to pick what the grocery dialog
     * receives.
     */
    private var isMoveToGrocery: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPlanNavBinding.inflate(inflater, container, false)
        // Without this flag, onCreateOptionsMenu is never called and the overflow button never
        // appears.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new controller is built for each view, before the items observer below starts
        // assigning lists to it.
        controller = PlanNavController(this)
        binding.list.setController(controller)
        binding.buttonNext.setOnClickListener { vm.goToNextWeek() }
        binding.buttonPrev.setOnClickListener { vm.goToPrevWeek() }
        binding.swiperefresh.setOnRefreshListener { vm.doRequest(true) }

        vm.isRefreshing.observe(viewLifecycleOwner) { binding.swiperefresh.isRefreshing = it }
        vm.dateRangeText.observe(viewLifecycleOwner) {
            binding.textViewDate.text = getString(R.string.plan_date_range, it.first, it.second)
        }
        // Each emitted list replaces the controller's whole item list.
        vm.items.observe(viewLifecycleOwner) { controller.items = it }

        // Collection runs while the view is at least started and pauses when it stops.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect { event ->
                when(event) {
                    is ViewModelResult.Loading -> {}
                    is ViewModelResult.Success<*> -> Snackbar.make(view, getString(R.string.toast_success), Snackbar.LENGTH_SHORT).show()

                    is ViewModelResult.Failure -> {
                        // Only list loading, delete and clear failures are reported here
                        val tag = event.tag
                        // A null tag is ignored, while every Success event shows a snackbar
                        // whatever its tag.
                        if (tag != null && (tag.startsWith("list_") || tag == PlanNavViewModel.TAG_DELETE || tag == PlanNavViewModel.TAG_CLEAR)) {
                            Snackbar.make(
                                requireView(),
                                getString(R.string.toast_error, event.error?.message),
                                Snackbar.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }
        }

        // Runs on every view creation, including when the view is recreated, after all observers
        // and the collector are set up.
        vm.doInit()
    }

    @Suppress("DEPRECATION")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.plan_nav, menu)
    }

    @Suppress("DEPRECATION")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the "more" item is handled here; every other id goes to the default handling.
        return if (item.itemId == R.id.more) {
            showActionsSheet()
            true
        } else super.onOptionsItemSelected(item)
    }

    private fun showActionsSheet() {
        val actions = listOf(
            TODAY,
            CHANGE_START_DAY,
            ADD_TO_GROCERY,
            CLEAR
        )
        CommonActionSheet(actions) { action ->
            when(action) {
                TODAY -> vm.moveToThisWeek()
                ADD_TO_GROCERY -> {
                    isMoveToGrocery = true
                    // "EEEE" formats the full weekday name in the device's default locale.
                    val sdf = SimpleDateFormat("EEEE", Locale.getDefault())
                    val days = vm.getDays()
                    val dayTitles = days.map { sdf.format(it.time) }
                    // Every box starts checked, and selectedIndices starts with indices 0 to 6 to
                    // match, so pressing Done without changes selects all seven days.
                    val checkedItems = mutableListOf<Boolean>().apply {
                        repeat(7) { add(true) }
                    }
                    val selectedIndices = mutableSetOf<Int>().apply { repeat(7) { add(it) } }
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle(getString(R.string.choose_days))
                        .setMultiChoiceItems(dayTitles.toTypedArray(), checkedItems.toBooleanArray()) { _, which, selected ->
                            if (selected) {
                                // A set is used, so checking an index twice leaves a single entry.
                                selectedIndices.add(which)
                            } else {
                                selectedIndices.remove(which)
                            }
                        }
                        .setPositiveButton(R.string.done) { _, _ ->
                            vm.setDaysTimeInMillis(days.filterIndexed { index, _ ->
                                selectedIndices.contains(index)
                            }.map { it.timeInMillis })
                            ToGroceryDialog().show(childFragmentManager, null)
                        }
                        .setNegativeButton(R.string.cancel) { _, _ -> }
                        .show()
                }
                CHANGE_START_DAY -> {
                    val displayTitles = resources.run {
                        arrayOf(
                            getString(R.string.sunday),
                            getString(R.string.monday),
                            getString(R.string.tuesday),
                            getString(R.string.wednesday),
                            getString(R.string.thursday),
                            getString(R.string.friday),
                            getString(R.string.saturday)
                        )
                    }
                    val startDay = vm.getStartDay()
                    // The dialog index is 0-based starting at Sunday while the view model's day
                    // value is 1-based, so 1 becomes index 0; with no start day Monday (index 1)
                    // is preselected.
                    var checkedItem = startDay?.minus(1) ?: 1
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle(getString(R.string.change_start_day))
                        .setSingleChoiceItems(displayTitles, checkedItem) { _, which ->
                            checkedItem = which
                        }
                        .setPositiveButton(R.string.done) { _, _ -> vm.changeStartDay(checkedItem + 1) }
                        .setNegativeButton(R.string.cancel) { _, _ -> }
                        .show()
                }
                CLEAR -> vm.clearPlan()
                else -> {}
            }
        }.show(childFragmentManager, null)
    }

    override fun clickHeader(date: Calendar) {
        // Stores the tapped day so getTempPlan can return it to the recipe picker opened next.
        vm.setCurrentDate(date)
        SelectRecipeDialog().show(childFragmentManager, null)
    }

    override fun onClickItem(item: PlanWithRecipe, day: Calendar) {
        findNavController().navigate(PlanNavDirections.actionToRecipeFragment(item.recipe))
    }

    override fun onClickItemButton(item: PlanWithRecipe, day: Calendar) {
        // Stored before the sheet opens because targetRecipes, targetPlan, targetRecipeId and
        // successOnRecipeGroup read it back later. Three of them use !! and throw if it is still
        // null.
        vm.setCurrentItemData(item)
        val actions = listOf(REMOVE, CHANGE_DAY, CHANGE_TAG, RECIPE_ADD_TO)
        CommonActionSheet(actions) { action ->
            when(action) {
                REMOVE -> vm.deleteItem(item.plan, day)
                CHANGE_DAY -> PlanAddRecipeDialog().show(childFragmentManager, null)
                CHANGE_TAG -> {
                    val titles = resources.run {
                        arrayOf(
                            getString(R.string.breakfast),
                            getString(R.string.lunch),
                            getString(R.string.dinner),
                            getString(R.string.dessert),
                            getString(R.string.snack),
                            getString(R.string.midnight_snack),
                            getString(R.string.drink)
                        )
                    }
                    // indexOf gives -1 when dishType is null or matches none of the titles, and -1
                    // leaves no option preselected. If Done is then pressed without a choice,
                    // getOrNull(-1) yields null and the tag is cleared.
                    var checkedItem = titles.indexOf(item.plan.dishType)
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle(getString(R.string.change_tag))
                        .setSingleChoiceItems(titles, checkedItem) { _, which -> checkedItem = which }
                        .setPositiveButton(R.string.done) { _, _ ->
                            val tag = titles.getOrNull(checkedItem)
                            // copy changes only dishType and keeps every other field of the plan.
                            vm.updateItem(item.plan.copy(dishType = tag), day)
                        }
                        .setNegativeButton(R.string.cancel) { _, _ -> }
                        .show()
                }
                RECIPE_ADD_TO -> {
                    showAddToSheet(item.recipe)
                }
                else -> {}
            }
        }.show(childFragmentManager, null)
    }

    private fun showAddToSheet(recipe: Recipe) {
        // Only the PANTRY, MENU, COLLECTIONS and GROCERY actions are handled; any other action
        // does nothing.
        RecipeCellAddToActionSheet(listOf(AddToActions.MEAL_PLAN)) { action ->
            when (action) {
                AddToActions.PANTRY -> ToPantryDialog().show(childFragmentManager, null)
                AddToActions.MENU -> MenuListDialog().show(childFragmentManager, null)
                AddToActions.COLLECTIONS -> RecipeGroupsDialog().show(childFragmentManager, null)
                AddToActions.GROCERY -> {
                    // Reset to false so the grocery dialog receives this recipe rather than the
                    // days picked earlier from the overflow menu.
                    isMoveToGrocery = false
                    ToGroceryDialog().show(childFragmentManager, null)
                }
                else -> {}
            }
        }.show(childFragmentManager, null)
    }

    /**
     * Throws if no item has been stored through onClickItemButton.
     */
    override val targetRecipes: List<Recipe> get() = listOf(vm.getCurrentItemData()!!.recipe)

    /**
     * Unlike targetRecipes, this returns null instead of throwing when no item is stored.
     */
    override val targetPlan: Plan? get() = vm.getCurrentItemData()?.plan

    /**
     * PANTRY and GROCERY show a snackbar with a "look" action that jumps to that section, but only
     * when the host is a MainActivity. MENU shows no snackbar here and instead passes the chosen
     * menu ids to the view model. Every other type reloads the list and shows a plain success
     * snackbar.
     */
    override fun successMoved(endType: EndType, menus: List<MainMenu>) {
        val snackbar = Snackbar.make(requireView(), getString(R.string.toast_success), Snackbar.LENGTH_SHORT)
        when(endType) {
            EndType.PANTRY -> {
                snackbar.setAction(R.string.look) {
                    (requireActivity() as? MainActivity)?.navToBaseDestination(R.id.pantry_nav)
                }.show()
            }
            EndType.GROCERY -> {
                snackbar.setAction(R.string.look) {
                    (requireActivity() as? MainActivity)?.navToBaseDestination(R.id.grocery_nav)
                }.show()
            }
            EndType.MENU -> {
                vm.moveRecipeToMenus(vm.getCurrentItemData()!!.recipe, menus.map { it.id })
            }
            else -> {
                vm.doRequest(true)
                snackbar.show()
            }
        }
    }

    /**
     * For example, after the overflow path with three days checked, the dialog gets Plan with
     * those three timestamps. After the recipe add-to path, it gets Recipes holding the one stored
     * recipe.
     */
    override val targetTypeToGrocery: ToGroceryDialog.TargetType get() = if (isMoveToGrocery) ToGroceryDialog.TargetType.Plan(vm.getDaysTimeInMillis())
        else ToGroceryDialog.TargetType.Recipes(this.targetRecipes)

    override fun getTempPlan(): TempPlan? {
        // Returns null when no day header has been tapped, so there is no date to build the plan
        // from.
        return vm.getCurrentDate()?.let { TempPlan(it) }
    }

    override fun successOnSelectRecipe() {
        // Forces a reload so the newly added recipe appears in the week.
        vm.doRequest(true)
    }

    override fun getTempMenu(): TempMenu? {
        // Always null: this screen plans by date only and supplies no menu.
        return null
    }

    override val targetRecipeId: UUID get() = vm.getCurrentItemData()!!.recipe.id

    override fun successOnRecipeGroup(groups: List<RecipeGroup>) {
        // Only the group ids are passed on, with the recipe id of the stored item; this throws if
        // no item is stored.
        val targetId = vm.getCurrentItemData()!!.recipe.id
        vm.moveRecipeToGroups(targetId, groups.map { it.id })
    }
}
