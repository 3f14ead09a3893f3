/*
 * Drives the plan and menu tabs of the running app under Robolectric. Data is seeded straight
 * through the repositories that Koin's global context supplies, and the test then acts on
 * fragments, sheets and dialogs as a user would. Each test opens a tab and waits until the
 * screen's Epoxy models show the seeded data. It then clicks views or calls the fragment's
 * handlers directly, and checks the result both on screen and in the repositories. Helpers turn
 * the plan list into a day-to-names map, read one menu day from the repository, and pick entries
 * on the latest alert dialog. Results arrive asynchronously, so nearly every check is polled with
 * waitFor rather than asserted once.
 */
package com.tornevia.android.recipe.ui.navplan

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.airbnb.epoxy.CarouselModel_
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tornevia.android.recipe.AppHost
import com.tornevia.android.recipe.AppHost.dialog
import com.tornevia.android.recipe.AppHost.idle
import com.tornevia.android.recipe.AppHost.models
import com.tornevia.android.recipe.AppHost.openTab
import com.tornevia.android.recipe.AppHost.shown
import com.tornevia.android.recipe.AppHost.waitFor
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.application.RecipeApplication
import com.tornevia.android.recipe.data.model.Grocery
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.data.model.MenuRecipeCrossRef
import com.tornevia.android.recipe.data.model.Plan
import com.tornevia.android.recipe.domain.repository.GroceryRepository
import com.tornevia.android.recipe.domain.repository.MenuRepository
import com.tornevia.android.recipe.domain.repository.PlanRepository
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.common.CommonActionSheet
import com.tornevia.android.recipe.ui.common.SingleInputDialog
import com.tornevia.android.recipe.ui.menu.MenuController
import com.tornevia.android.recipe.ui.menu.MenuFragment
import com.tornevia.android.recipe.ui.moverecipe.ui.IngredientCell
import com.tornevia.android.recipe.ui.moverecipe.ToGroceryDialog
import com.tornevia.android.recipe.ui.navmenu.MenuNavFragment
import com.tornevia.android.recipe.ui.navrecipe.PlanAddRecipeDialog
import com.tornevia.android.recipe.ui.recipeeditor.model.TempIngredient
import com.tornevia.android.recipe.domain.UserPreferencesRepository
import com.tornevia.android.recipe.domain.Utils
import com.tornevia.android.recipe.ui.dialogmenus.MenuListDialog
import com.tornevia.android.recipe.ui.menueditor.MenuEditorDialog
import com.tornevia.android.recipe.ui.navrecipe.RecipeCellAddToActionSheet
import com.tornevia.android.recipe.ui.selectrecipe.SelectRecipeDialog
import com.tornevia.android.recipe.ui.selectrecipe.SelectRecipeController
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.Date
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = RecipeApplication::class)
class PlanAndMenuTabsTest {
    /**
     * The repository getters below look up GlobalContext on every read instead of caching, so they
     * always resolve from the Koin context that is live while the test body runs.
     */
    @get:Rule val host = AppHost.Host()
    private val recipes get() = GlobalContext.get().get<RecipeRepository>()
    private val plans get() = GlobalContext.get().get<PlanRepository>()
    private val menus get() = GlobalContext.get().get<MenuRepository>()
    /**
     * The start of the current week, counted from Monday, computed once when the test instance is
     * built. planOnMonday stores plans on this date and later checks compare against it, so it is
     * never mutated.
     */
    private val monday = PlanNavViewModel.weekStartOf(Calendar.getInstance(), Calendar.MONDAY)

    /**
     * Clicks a row, by view id, on the CommonActionSheet that dialog returns for this fragment. It
     * idles the main looper before the click so the sheet is shown, and after it so the click's
     * work runs.
     */
    private fun Fragment.sheetRow(id: Int) {
        idle()
        dialog<CommonActionSheet>().requireView().requireViewById<View>(id).performClick()
        idle()
    }

    /** The plan list's recipe names, by day of the week. */
    private fun PlanNavFragment.week(): Map<Int, List<String>> {
        // Walks the models in order. Each HeaderCell sets the current day of week, and each
        // carousel after it is stored under that day, so days with no carousel are absent and a
        // week with no plans gives an empty map. Example: models [Header(Mon), Carousel(soup,
        // cake), Header(Tue)] give {MONDAY: [soup, cake]}. A carousel placed before any header
        // would land under key 0.
        val models = models()
        var day = 0
        val week = mutableMapOf<Int, List<String>>()
        models.forEach {
            if (it is PlanNavController.HeaderCell) day = it.date.get(Calendar.DAY_OF_WEEK)
            // Every carousel cell is cast to ItemCell, so a cell of any other type here throws
            // ClassCastException.
            if (it is CarouselModel_) week[day] = it.models().map { cell -> (cell as PlanNavController.ItemCell).item.recipe.name }
        }
        return week
    }

    /**
     * Creates one recipe per name, each with a single ingredient "<name> salt" of quantity "2" and
     * unit "g", and plans each on the week's Monday. onEach returns the created recipes. For
     * "soup" this gives "soup salt" with quantity "2", which the grocery test later expects.
     */
    private fun planOnMonday(vararg names: String) = runBlocking {
        names.map { recipes.createRecipe(it, servings = 1, tempIngredients = listOf(TempIngredient(name = "$it salt", quantity = "2", unit = "g"))) }
            .onEach { plans.insertPlanItems(Plan(UUID.randomUUID(), Date(monday.timeInMillis), it.id)) }
    }

    @Test
    fun planAndMenuTabsOpenFromTheBottomNavigation() {
        // After opening the plan tab, the nav controller's current destination must be the plan
        // fragment.
        val activity = openTab(R.id.plan_nav)
        assertEquals(R.id.planNavFragment, activity.currentNavController!!.value!!.currentDestination!!.id)
        // The week must be empty and the date line filled before switching tabs, so the plan
        // screen has finished loading first.
        waitFor { activity.shown<PlanNavFragment>().week().isEmpty() && activity.requireViewById<android.widget.TextView>(R.id.textViewDate).text.isNotEmpty() }
        // The tab switch goes through the menu_nav item of the bottom navigation view, as a tap
        // would.
        activity.requireViewById<BottomNavigationView>(R.id.bottom_nav_view).requireViewById<View>(R.id.menu_nav).performClick()
        idle()
        assertEquals(R.id.menuNavFragment, activity.currentNavController!!.value!!.currentDestination!!.id)
    }

    @Test
    fun twoRecipesOnMondayAndOneMovedToTuesday() {
        planOnMonday("soup", "cake")
        val plan = openTab(R.id.plan_nav).shown<PlanNavFragment>()
        // The names are sorted because the order of the two cards within the day is not part of
        // the check.
        waitFor { plan.week()[Calendar.MONDAY]?.sorted() == listOf("cake", "soup") }

        // Finds the cake's item across all carousels; single fails if the name is missing or
        // appears twice.
        val cake = plan.models().filterIsInstance<CarouselModel_>().flatMap { it.models() }
            .map { (it as PlanNavController.ItemCell).item }.single { it.recipe.name == "cake" }
        // The item-button handler is called directly with the item and its day, instead of tapping
        // the card.
        plan.onClickItemButton(cake, monday)
        plan.sheetRow(R.id.itemChangeDay)
        val days = plan.dialog<PlanAddRecipeDialog>().requireView()
        waitFor { days.requireViewById<android.widget.TextView>(R.id.textViewDate).text.isNotEmpty() }
        // The final check expects the cake alone on Tuesday and the soup left on Monday, so in
        // this Monday-first week checkbox2 stands for Tuesday.
        days.requireViewById<CheckBox>(R.id.checkbox2).isChecked = true
        days.requireViewById<View>(R.id.button).performClick()
        waitFor { plan.week() == mapOf(Calendar.MONDAY to listOf("soup"), Calendar.TUESDAY to listOf("cake")) }
    }

    @Test
    fun aThreeDayMenuCopiedUnderANewNameKeepsItsRecipes() {
        // A three-day menu with soup on day 1 and cake on day 3, leaving day 2 empty, so the copy
        // must keep both the day count and the empty gap.
        val week = MainMenu(UUID.randomUUID(), "Week", days = 3)
        runBlocking {
            val (soup, cake) = listOf("soup", "cake").map { recipes.createRecipe(it, servings = 1) }
            menus.insertMenus(week)
            menus.insertRecipes(MenuRecipeCrossRef(UUID.randomUUID(), week.id, soup.id, 1), MenuRecipeCrossRef(UUID.randomUUID(), week.id, cake.id, 3))
        }
        val activity = openTab(R.id.menu_nav)
        activity.shown<MenuNavFragment>().onItemClicked(week)
        idle()
        val page = activity.shown<MenuFragment>()
        waitFor { page.models().any { it is MenuController.HeaderCell } }
        // The page's more menu is opened by calling onOptionsItemSelected with a fake menu item
        // rather than touching the toolbar.
        page.onOptionsItemSelected(RoboMenuItem(R.id.more))
        page.sheetRow(R.id.itemCopyMenu)
        idle()
        // The SingleInputDialog's inner dialog is cast to AlertDialog to reach its editText and
        // its positive button.
        val input = page.dialog<SingleInputDialog>().dialog as AlertDialog
        input.findViewById<EditText>(R.id.editText)!!.setText("Week copy")
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // Reads days 1 through 3 from the repository. For the seeded menu this gives [[soup], [],
        // [cake]].
        fun names(menu: MainMenu) = runBlocking { (1..3).map { day -> menus.getMenuRecipesByDay(menu.id, day).map { it.recipeName } } }
        waitFor { runBlocking { menus.getMenusFlow().first() }.any { it.name == "Week copy" } }
        // The copy is found by name; single also proves the copy was made exactly once.
        val copy = runBlocking { menus.getMenusFlow().first() }.single { it.name == "Week copy" }
        assertEquals(3, copy.days)
        assertEquals(listOf(listOf("soup"), emptyList(), listOf("cake")), names(copy))
        // Comparing with the source menu checks that copying did not change the original's
        // recipes.
        assertEquals(names(week), names(copy))
    }

    @Test
    fun aDaysRecipesAddedToGroceriesAppearInTheGroceryList() {
        val groceries = GlobalContext.get().get<GroceryRepository>()
        // A default, active grocery list is created first, because the final query reads only the
        // ingredients of active grocery lists.
        runBlocking { groceries.insertGrocery(Grocery(UUID.randomUUID(), "Weekly", isDefault = true, isActive = true)) }
        planOnMonday("soup", "cake")
        val plan = openTab(R.id.plan_nav).shown<PlanNavFragment>()
        waitFor { plan.week()[Calendar.MONDAY]?.size == 2 }

        plan.onOptionsItemSelected(RoboMenuItem(R.id.more))
        plan.sheetRow(R.id.itemMoveToGrocery)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After the sheet row's confirmation alert is accepted, a ToGroceryDialog is expected,
        // listing one IngredientCell per seeded ingredient, two here.
        idle()
        val toGrocery = plan.dialog<ToGroceryDialog>()
        waitFor { toGrocery.models().count { it is IngredientCell } == 2 }
        toGrocery.requireView().requireViewById<View>(R.id.buttonSave).performClick()
        waitFor { runBlocking { groceries.getActiveGroceryIngredientsFlow().first() }.size == 2 }
        // Sorted by name because the storage order is not checked. Each planned recipe gives its
        // single "salt" ingredient with quantity "2".
        assertEquals(listOf("cake salt" to "2", "soup salt" to "2"),
            runBlocking { groceries.getActiveGroceryIngredientsFlow().first() }.map { it.ingredientName to it.quantity }.sortedBy { it.first })
    }

    /** Picks the choice at index on the latest alert dialog's list (single or multi choice), then presses Done. */
    private fun choose(vararg indices: Int) {
        // Idles first so the dialog is present, then clicks each index on its list, using the
        // index as the item id too. On a multi-choice list each click toggles that entry, so
        // choose(0, 1) flips the first two entries rather than setting them. The final idle lets
        // the positive button's result run.
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        indices.forEach { dialog.listView.performItemClick(null, it, it.toLong()) }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Reads one menu day straight from the repository for this page's menuId, as name-to-dish-type
     * pairs sorted by name, so checks do not depend on display order. An untagged recipe has a
     * null type.
     */
    private fun MenuFragment.day(day: Int) = runBlocking { menus.getMenuRecipesByDay(menuId, day) }.map { it.recipeName to it.dishType }.sortedBy { it.first }

    @Test
    fun aMenuCreatedFromTheFabIsRenamedAndDeleted() {
        val activity = openTab(R.id.menu_nav)
        val nav = activity.shown<MenuNavFragment>()
        // The floating action button opens the MenuEditorDialog for a new menu.
        nav.requireView().requireViewById<View>(R.id.floating_action_button).performClick()
        idle()
        val editor = nav.dialog<MenuEditorDialog>().requireView()
        editor.requireViewById<com.google.android.material.textfield.TextInputLayout>(R.id.textLayout1).editText!!.setText("Party")
        editor.requireViewById<com.google.android.material.textfield.TextInputLayout>(R.id.textLayout3).editText!!.setText("for friends")
        // Two days are entered here, which is why the page later waits for two HeaderCells.
        editor.requireViewById<EditText>(R.id.textViewDay).setText("2")
        editor.requireViewById<View>(R.id.buttonSave).performClick()
        waitFor { runBlocking { menus.getMenusFlow().first() }.isNotEmpty() }
        // single fails if the save produced no menu or more than one.
        val party = runBlocking { menus.getMenusFlow().first() }.single()
        assertEquals(Triple("Party", "for friends", 2), Triple(party.name, party.description, party.days))
        waitFor { nav.models().any { it is com.tornevia.android.recipe.ui.navmenu.MenuNavController.MenuCell } }

        nav.onItemClicked(party)
        idle()
        val page = activity.shown<MenuFragment>()
        waitFor { page.models().count { it is MenuController.HeaderCell } == 2 }
        page.onOptionsItemSelected(RoboMenuItem(R.id.more))
        page.sheetRow(R.id.itemRename)
        idle()
        val input = page.dialog<SingleInputDialog>().dialog as AlertDialog
        input.findViewById<EditText>(R.id.editText)!!.setText("Big party")
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { runBlocking { menus.getMenu(party.id) }?.name == "Big party" }
        // Both the stored name and the app bar title must show the new name.
        waitFor { activity.appBar.title == "Big party" }

        page.onOptionsItemSelected(RoboMenuItem(R.id.more))
        page.sheetRow(R.id.itemDelete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { runBlocking { menus.getMenusFlow().first() }.isEmpty() }
        // The page leaves 1.5 s after the delete's result arrives, which may come after the row is gone.
        waitFor {
            // Each check advances the main looper's clock by 100 ms, so the delayed navigation
            // back to the menu list is eventually reached; polling without moving time would never
            // get there.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            activity.currentNavController!!.value!!.currentDestination!!.id == R.id.menuNavFragment
        }
    }

    @Test
    fun recipesAddedToAMenuDayWithTagsThenRemovedRetaggedAndMoved() {
        // A two-day menu, with three recipes that are not yet on it.
        val week = MainMenu(UUID.randomUUID(), "Week", days = 2)
        runBlocking { listOf("soup", "cake", "tea").forEach { recipes.createRecipe(it, servings = 1) }; menus.insertMenus(week) }
        val activity = openTab(R.id.menu_nav)
        activity.shown<MenuNavFragment>().onItemClicked(week)
        idle()
        val page = activity.shown<MenuFragment>()
        waitFor { page.models().count { it is MenuController.HeaderCell } == 2 }
        // The first HeaderCell is day 1; its header handler opens the recipe picker for that day.
        page.onDayHeaderClicked((page.models().first { it is MenuController.HeaderCell } as MenuController.HeaderCell).item)
        idle()
        val select = page.dialog<SelectRecipeDialog>().requireView()
        val list = select.requireViewById<RecyclerView>(R.id.list)
        // Finds the picker row by recipe name among the adapter's current models, scrolls it into
        // view and returns the bound view. A missing name gives position -1, and the view holder
        // lookup then fails on !!.
        fun row(name: String): View {
            val position = (list.adapter as EpoxyControllerAdapter).copyOfModels.indexOfFirst { (it as? SelectRecipeController.ItemCell)?.item?.recipe?.name == name }
            list.scrollToPosition(position)
            idle()
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }
        waitFor { (list.adapter as EpoxyControllerAdapter).copyOfModels.count { it is SelectRecipeController.ItemCell } == 3 }
        // Each recipe is ticked; then soup gets the lunch chip and cake the dessert chip. Tea gets
        // no chip, so it is stored with a null dish type.
        listOf("soup" to R.id.chip_lunch, "cake" to R.id.chip_dessert, "tea" to null).forEach { (name, chip) ->
            row(name).requireViewById<View>(R.id.checkbox).performClick()
            chip?.let { row(name).requireViewById<View>(it).performClick() }
        }
        // The save control wraps an inner button view, which takes the click.
        select.requireViewById<View>(R.id.buttonSave).requireViewById<View>(R.id.button).performClick()
        waitFor { page.day(1).size == 3 }
        assertEquals(listOf("cake" to "Dessert", "soup" to "Lunch", "tea" to null), page.day(1))

        // Finds a card's item across all carousels. single throws if the recipe shows on more than
        // one day, so it is only called while the named recipe has one card.
        fun card(name: String) = page.models().filterIsInstance<CarouselModel_>().flatMap { it.models() }
            .map { (it as MenuController.ItemCell).item }.single { it.recipeName == name }
        // All three cards must be on the page before one is tapped.
        waitFor { page.models().filterIsInstance<CarouselModel_>().sumOf { it.models().size } == 3 }
        page.onItemButtonClicked(card("tea"))
        page.sheetRow(R.id.itemDelete)
        waitFor { page.day(1).size == 2 }
        page.onItemButtonClicked(card("soup"))
        page.sheetRow(R.id.itemChangeTag)
        // On the tag list, index 3 gives "Dinner", as the wait that follows checks.
        choose(3)
        waitFor { page.day(1).first { it.first == "soup" }.second == "Dinner" }
        // The retagged card put on day 2 as well keeps its new tag on both days.
        page.onItemButtonClicked(card("soup"))
        page.sheetRow(R.id.itemChangeDay)
        // On the day list, index 1 is day 2. Soup is already ticked on day 1, so toggling day 2
        // adds it there while day 1 keeps it.
        choose(1)
        waitFor { page.day(2) == listOf("soup" to "Dinner") }
        assertEquals(listOf("cake" to "Dessert", "soup" to "Dinner"), page.day(1))
        // Carousel sizes in page order: day 1 holds cake and soup, day 2 holds soup.
        waitFor { page.models().filterIsInstance<CarouselModel_>().map { it.models().size } == listOf(2, 1) }
        page.onItemButtonClicked(card("cake"))
        page.sheetRow(R.id.itemChangeDay)
        // Cake is on day 1 only, so these clicks untick day 1 and tick day 2, moving it. Day 2
        // then holds cake and soup, and day 1 only soup.
        choose(0, 1)
        waitFor { page.day(2) == listOf("cake" to "Dessert", "soup" to "Dinner") }
        assertEquals(listOf("soup" to "Dinner"), page.day(1))
        waitFor { page.models().filterIsInstance<CarouselModel_>().map { it.models().size } == listOf(1, 2) }
        // Taken off every day, the cake stands apart (day 0): retagged and then deleted there, its card follows.
        page.onItemButtonClicked(card("cake"))
        page.sheetRow(R.id.itemChangeDay)
        // Unticking day 2, the cake's only day, leaves it on no day. The repository then lists it
        // under day 0, and the page shows three carousels of one card each.
        choose(1)
        waitFor { page.day(0) == listOf("cake" to "Dessert") && page.models().filterIsInstance<CarouselModel_>().map { it.models().size } == listOf(1, 1, 1) }
        page.onItemButtonClicked(card("cake"))
        page.sheetRow(R.id.itemChangeTag)
        choose(3)
        // The check reads the card's own dishType, since the day-0 card is the one the sheet acts
        // on.
        waitFor { card("cake").dishType == "Dinner" }
        page.onItemButtonClicked(card("cake"))
        page.sheetRow(R.id.itemDelete)
        // After the delete, only the two day carousels of one card each remain.
        waitFor { page.models().filterIsInstance<CarouselModel_>().map { it.models().size } == listOf(1, 1) }
    }

    @Test
    fun aPlanRecipesTagChangedAndAddedToAMenuMadeInTheSheet() {
        planOnMonday("soup")
        val plan = openTab(R.id.plan_nav).shown<PlanNavFragment>()
        waitFor { plan.week()[Calendar.MONDAY] == listOf("soup") }
        fun soup() = plan.models().filterIsInstance<CarouselModel_>().single().models().single() as PlanNavController.ItemCell
        plan.onClickItemButton(soup().item, monday)
        plan.sheetRow(R.id.itemChangeTag)
        // Index 1 on the tag list gives "Lunch". The change is checked on the card and then in the
        // plan repository for Monday.
        choose(1)
        waitFor { soup().item.plan.dishType == "Lunch" }
        assertEquals("Lunch", runBlocking { plans.getRecipesByDay(monday.timeInMillis) }.single().plan.dishType)

        plan.onClickItemButton(soup().item, monday)
        plan.sheetRow(R.id.itemAddTo)
        // The add-to sheet's menu row opens the MenuListDialog.
        plan.dialog<RecipeCellAddToActionSheet>().requireView().requireViewById<View>(R.id.itemMenu).performClick()
        idle()
        val sheet = plan.dialog<MenuListDialog>().requireView()
        // Typing a name and sending the done action creates a new menu, which the list then shows
        // as its only row.
        sheet.requireViewById<EditText>(R.id.editText).apply { setText("Sunday lunch") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val list = sheet.requireViewById<RecyclerView>(R.id.list)
        // Waits until the sole row shows the new title before ticking it.
        waitFor { list.childCount == 1 && list.getChildAt(0).findViewById<android.widget.TextView>(R.id.textViewTitle)?.text == "Sunday lunch" }
        list.getChildAt(0).requireViewById<CheckBox>(R.id.checkbox).performClick()
        sheet.requireViewById<View>(R.id.buttonDone).performClick()
        // The menu was created by the done action, so it can be read as soon as the sheet is
        // closed. A recipe added from this sheet has no day and lands on day 0.
        val menu = runBlocking { menus.getMenusFlow().first() }.single()
        waitFor { runBlocking { menus.getMenuRecipesByDay(menu.id, 0) }.map { it.recipeName } == listOf("soup") }
    }

    @Test
    fun theWeeksStartDayIsSavedAndTheWeekMovesAndClears() {
        planOnMonday("soup", "cake")
        val activity = openTab(R.id.plan_nav)
        val plan = activity.shown<PlanNavFragment>()
        waitFor { plan.week()[Calendar.MONDAY]?.size == 2 }
        val date = activity.requireViewById<android.widget.TextView>(R.id.textViewDate)
        // Builds the expected date line from the start, and the start plus six days as the end,
        // both formatted by Utils.toSimpleString into plan_date_range. The clone leaves the
        // caller's start unchanged.
        fun range(start: Calendar) = (start.clone() as Calendar).let { end ->
            end.add(Calendar.DAY_OF_YEAR, 6)
            plan.getString(R.string.plan_date_range, Utils.toSimpleString(start.time), Utils.toSimpleString(end.time))
        }
        // Shifts a clone of start by n weeks; for n = 2 it adds 14 days.
        fun weeks(start: Calendar, n: Int) = (start.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, 7 * n) }

        plan.onOptionsItemSelected(RoboMenuItem(R.id.more))
        plan.sheetRow(R.id.itemChangeStartDay)
        // Index 0 on the start-day list selects Sunday, as the checks of the date line and the
        // saved preference show.
        choose(0)
        val sunday = PlanNavViewModel.weekStartOf(Calendar.getInstance(), Calendar.SUNDAY)
        waitFor { date.text == range(sunday) }
        assertEquals(Calendar.SUNDAY, runBlocking { GlobalContext.get().get<UserPreferencesRepository>().planStartDayFlow.first() })
        // The date line and the list are posted apart, so the list may follow a moment later.
        waitFor { plan.models().filterIsInstance<PlanNavController.HeaderCell>().firstOrNull()?.date?.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY }

        // Two steps forward and one back should leave the week after the Sunday-started week.
        activity.requireViewById<View>(R.id.buttonNext).performClick()
        activity.requireViewById<View>(R.id.buttonNext).performClick()
        waitFor { date.text == range(weeks(sunday, 2)) }
        activity.requireViewById<View>(R.id.buttonPrev).performClick()
        waitFor { date.text == range(weeks(sunday, 1)) }
        plan.onOptionsItemSelected(RoboMenuItem(R.id.more))
        plan.sheetRow(R.id.itemToday)
        // The Monday plans fall inside the Sunday-started week unless monday is before sunday.
        // When today is a Sunday, monday is the previous Monday, six days before sunday, so the
        // shown week holds none of them. On any other day it holds both.
        waitFor { date.text == range(sunday) && plan.week().values.flatten().size == (if (monday.before(sunday)) 0 else 2) }

        plan.onOptionsItemSelected(RoboMenuItem(R.id.more))
        plan.sheetRow(R.id.itemChangeStartDay)
        // Index 1 switches back to Monday, so the Monday week and its two recipes return.
        choose(1)
        waitFor { date.text == range(monday) && plan.week()[Calendar.MONDAY]?.size == 2 }
        plan.onOptionsItemSelected(RoboMenuItem(R.id.more))
        plan.sheetRow(R.id.itemClear)
        // Clearing empties the shown week, and the repository holds no plans for Monday
        // afterwards.
        waitFor { plan.week().isEmpty() }
        assertEquals(0, runBlocking { plans.getRecipesByDay(monday.timeInMillis) }.size)
    }
}
