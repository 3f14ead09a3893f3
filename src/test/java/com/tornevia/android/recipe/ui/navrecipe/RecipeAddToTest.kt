/*
 * Exercises the add-to sheet and the dialogs it opens, the two recipe pickers and the Edit entry.
 * Each scenario starts a fresh MainActivity through Robolectric and seeds recipes, groups, menus
 * and grocery lists directly through the Koin-supplied repositories. openCardSheet and
 * openRecipePage reach a recipe's card or page, then tapInSheet picks sheet rows. Helpers find
 * dialog rows by their text, type into search boxes and read a day's plan. start must run before
 * anything reads activity; openCardSheet calls it itself. Results are polled with waitFor and
 * checked against the repositories, and two tests bind one row's model onto another row's view to
 * mimic view reuse.
 */
package com.tornevia.android.recipe.ui.navrecipe

import android.os.Looper
import android.view.View
import com.tornevia.android.recipe.ui.dialogmenus.MenuListController
import com.tornevia.android.recipe.ui.selectrecipe.SelectRecipeController
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tornevia.android.recipe.AppHost
import com.tornevia.android.recipe.AppHost.find
import com.tornevia.android.recipe.AppHost.idle
import com.tornevia.android.recipe.AppHost.models
import com.tornevia.android.recipe.AppHost.tapInSheet
import com.tornevia.android.recipe.AppHost.waitFor
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.application.RecipeApplication
import com.tornevia.android.recipe.data.model.Grocery
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.data.model.RecipeGroup
import com.tornevia.android.recipe.domain.repository.GroceryRepository
import com.tornevia.android.recipe.domain.repository.MenuRepository
import com.tornevia.android.recipe.domain.repository.PlanRepository
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.common.RecipeCell
import com.tornevia.android.recipe.ui.dialogmenus.MenuListDialog
import com.tornevia.android.recipe.ui.dialogrecipegroup.RecipeGroupsDialog
import com.tornevia.android.recipe.ui.main.MainActivity
import com.tornevia.android.recipe.ui.moverecipe.ToGroceryDialog
import com.tornevia.android.recipe.ui.moverecipe.ui.IngredientCell
import com.tornevia.android.recipe.ui.recipeeditor.model.TempIngredient
import com.tornevia.android.recipe.ui.navplan.PlanNavController
import com.tornevia.android.recipe.ui.navplan.PlanNavFragment
import com.tornevia.android.recipe.ui.navplan.PlanNavViewModel
import com.tornevia.android.recipe.ui.navrecipe.recipe.RecipeFragment
import com.tornevia.android.recipe.ui.navrecipe.recipelist.RecipeListFragment
import com.tornevia.android.recipe.ui.recipeeditor.RecipeEditorFragment
import com.tornevia.android.recipe.ui.selectrecipe.SelectRecipeDialog
import com.tornevia.android.recipe.ui.selectrecipe2.SelectRecipe2Controller
import com.tornevia.android.recipe.ui.selectrecipe2.SelectRecipe2Dialog
import java.util.Calendar
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.tornevia.android.recipe.data.db.RecipeDatabase
import com.tornevia.android.recipe.ui.navrecipe.grouplist.RecipeGroupListFragment
import com.tornevia.android.recipe.ui.recipegroup.RecipeGroupFragment
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import org.robolectric.shadows.ShadowDialog

/** The add-to sheet and its dialogs, the recipe pickers and Edit, reached through the app's screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RecipeApplication::class)
class RecipeAddToTest {
    @get:Rule val host = AppHost.Host()
    /**
     * Set only by start(); reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity
    private val recipes get() = GlobalContext.get().get<RecipeRepository>()
    private val plans get() = GlobalContext.get().get<PlanRepository>()
    private val menus get() = GlobalContext.get().get<MenuRepository>()
    /**
     * A getter, so each read builds a new Calendar for this week's Monday. A test may shift the
     * returned object with apply, and later reads of monday still give this week's Monday.
     */
    private val monday get() = PlanNavViewModel.weekStartOf(Calendar.getInstance(), Calendar.MONDAY)

    /**
     * Inserts a bare recipe, with only an id and a name, and returns it.
     */
    private fun recipe(name: String) = Recipe(UUID.randomUUID(), name).also { runBlocking { recipes.insertRecipe(arrayOf(it)) } }

    private fun group(name: String) = RecipeGroup(UUID.randomUUID(), name).also { runBlocking { recipes.insertRecipeGroup(it) } }

    /**
     * The ids of the groups the recipe belongs to, as a set so that order is ignored.
     */
    private fun groupsOf(recipe: Recipe) = runBlocking { recipes.getGroupsOfRecipe(recipe.id) }.map { it.groupId }.toSet()

    /**
     * One day's plan from the repository as name-to-dish-type pairs sorted by name. Untagged
     * entries have a null type.
     */
    private fun planOn(day: Calendar) = runBlocking { plans.getRecipesByDay(day.timeInMillis) }.map { it.recipe.name to it.plan.dishType }.sortedBy { it.first }

    private fun start() {
        // setup() drives the activity through create, start and resume and makes it visible.
        // Idling afterwards lets posted startup work run.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }


    /** Taps a row of the newest sheet or dialog by view id. */
    /** The row of a dialog's list whose text holds the name, scrolled into view. */
    private fun row(dialog: Fragment, name: String): View {
        // Walks every adapter position, scrolling each into view and idling so it gets bound, and
        // returns the first row whose text views hold exactly the name. Positions with no view
        // holder are skipped. When nothing matches it throws, so callers wrap it in runCatching
        // inside waitFor to poll until the row appears.
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.list)!!
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            idle()
            val view = list.findViewHolderForAdapterPosition(i)?.itemView ?: continue
            if (texts(view).contains(name)) return view
        }
        error("no row $name in ${dialog.models()}; ${list.childCount} shown, ${list.height} high")
    }

    /** Types into the picker's search box and presses the keyboard's search key. */
    private fun Fragment.search(text: String) {
        val input = requireView().findViewById<EditText>(R.id.searchInput)!!
        input.setText(text)
        // The editor action is sent after the text is set, as pressing the keyboard's search key
        // would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * Collects the text of every TextView in depth-first child order. Button and CheckBox extend
     * TextView, so their labels are included. For a save control holding one label this gives a
     * list such as ["Selected (2)"].
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Starts on the recipe list and opens the sheet of the recipe's card. */
    private fun openCardSheet(recipe: Recipe): RecipeListFragment {
        start()
        val list = activity.find<RecipeListFragment>()
        // Waits until the list's models contain the recipe's card, then calls that card's
        // onClickButton.
        waitFor { list.models().filterIsInstance<RecipeCell>().any { it.recipe.id == recipe.id } }
        list.models().filterIsInstance<RecipeCell>().first { it.recipe.id == recipe.id }.onClickButton(recipe)
        idle()
        return list
    }

    private fun openRecipePage(recipe: Recipe): RecipeFragment {
        openCardSheet(recipe).onRecipeCellClicked(recipe)
        idle()
        // The page is looked up after the card click has been idled through.
        return activity.find()
    }

    /**
     * Opens the page's more menu, then taps a row of the sheet. The qualified this is needed:
     * inside a Fragment extension a bare activity resolves to the fragment's own activity
     * property, not the test's MainActivity field.
     */
    private fun RecipeFragment.menuRow(id: Int) {
        onOptionsItemSelected(RoboMenuItem(R.id.more))
        idle()
        this@RecipeAddToTest.activity.tapInSheet(id)
    }

    @Test
    fun aCardAddsItsRecipeToChosenDaysOfTheNextWeek() {
        val soup = recipe("Tomato soup")
        openCardSheet(soup)
        activity.tapInSheet(R.id.itemAddTo)
        activity.tapInSheet(R.id.itemMealPlan)
        val days = activity.find<PlanAddRecipeDialog>().requireView()
        // The date line is filled asynchronously, so the current week's text is captured only once
        // it is non-empty, which lets the next button's change be proven.
        waitFor { days.findViewById<TextView>(R.id.textViewDate)!!.text.isNotEmpty() }
        val thisWeek = days.findViewById<TextView>(R.id.textViewDate)!!.text.toString()
        days.findViewById<View>(R.id.buttonNext)!!.performClick()
        idle()
        assertTrue(days.findViewById<TextView>(R.id.textViewDate)!!.text.toString() != thisWeek)
        // checkbox1 and checkbox3 are expected to be Monday and Wednesday of the shown week, as
        // the checks on nextMonday and nextWednesday show.
        days.findViewById<CheckBox>(R.id.checkbox1)!!.isChecked = true
        days.findViewById<CheckBox>(R.id.checkbox3)!!.isChecked = true
        days.findViewById<View>(R.id.button)!!.performClick()
        // monday returns a fresh Calendar, so moving this one 7 days ahead leaves later reads of
        // monday on the current week.
        val nextMonday = monday.apply { add(Calendar.DAY_OF_YEAR, 7) }
        // Cloned so nextMonday itself is not shifted; two days after Monday is Wednesday.
        val nextWednesday = (nextMonday.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, 2) }
        waitFor { planOn(nextMonday).isNotEmpty() && planOn(nextWednesday).isNotEmpty() }
        assertEquals(listOf("Tomato soup" to null), planOn(nextMonday))
        assertEquals(listOf("Tomato soup" to null), planOn(nextWednesday))
        // Nothing may land in the current week.
        assertTrue(planOn(monday).isEmpty())
    }

    @Test
    @Config(qualifiers = "w411dp-h1200dp")
    fun aCardAddsItsRecipeToTheCollectionsTickedAndOneMadeInTheSheet() {
        val soup = recipe("Tomato soup")
        // Desserts is created but never ticked, so the final check proves that only the ticked
        // groups are added.
        val desserts = group("Desserts"); val soups = group("Soups")
        openCardSheet(soup)
        activity.tapInSheet(R.id.itemAddTo)
        activity.tapInSheet(R.id.itemCollections)
        val dialog = activity.find<RecipeGroupsDialog>()
        // Waits for the existing groups to load before a new one is added.
        waitFor { runCatching { row(dialog, "Soups") }.isSuccess }
        val input = dialog.requireView().findViewById<EditText>(R.id.editText)!!
        input.setText("Quick")
        // The done action creates the Quick group, which then shows as a row.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor { runCatching { row(dialog, "Quick") }.isSuccess }
        row(dialog, "Soups").performClick()
        row(dialog, "Quick").performClick()
        dialog.requireView().findViewById<View>(R.id.buttonDone)!!.performClick()
        // Quick's id exists only after creation, so it is looked up by name; single fails if it
        // was created twice.
        val quick = runBlocking { recipes.getRecipeGroupWithRecipesFlow().first() }.single { it.group.name == "Quick" }.group
        waitFor { groupsOf(soup) == setOf(soups.id, quick.id) }
        assertTrue(desserts.id !in groupsOf(soup))
    }

    @Test
    fun theRecipePageAddsItsRecipeToAChosenMenuAndOpensTheGroceryDialog() {
        val soup = recipe("Tomato soup")
        val week = MainMenu(UUID.randomUUID(), "Week", days = 3); val party = MainMenu(UUID.randomUUID(), "Party", days = 1)
        runBlocking { menus.insertMenus(week, party) }
        val page = openRecipePage(soup)
        page.menuRow(R.id.itemAddTo)
        activity.tapInSheet(R.id.itemMenu)
        val dialog = activity.find<MenuListDialog>()
        waitFor { runCatching { row(dialog, "Week") }.isSuccess }
        // Week's checkbox is ticked on its own row.
        row(dialog, "Week").findViewById<CheckBox>(R.id.checkbox)!!.performClick()
        // Party's row bound onto the view that shows Week, as the list does when it reuses a row.
        val weekRow = row(dialog, "Week")
        // Week's adapter position. With only two menus, the first item model at any other index is
        // Party's, and it is bound onto Week's view.
        val weekAt = dialog.requireView().findViewById<RecyclerView>(R.id.list)!!.getChildAdapterPosition(weekRow)
        (dialog.models().withIndex().first { it.value is MenuListController.ItemEpoxyModel && it.index != weekAt }.value as MenuListController.ItemEpoxyModel).bind(weekRow)
        // Even after the rebinding, saving must add the recipe only to Week, as the
        // getMenusOfRecipe check confirms.
        dialog.requireView().findViewById<View>(R.id.buttonDone)!!.performClick()
        // The sheet has no day picker: the recipe joins the menu unplaced (day 0, the menu page's loose recipes).
        waitFor { runBlocking { menus.getMenuRecipesByDay(week.id, 0) }.map { it.recipeName } == listOf("Tomato soup") }
        assertEquals(listOf(week.id), runBlocking { menus.getMenusOfRecipe(soup.id) })

        page.menuRow(R.id.itemAddTo)
        // The grocery row is reached from the same page's add-to sheet; the only check is that the
        // ToGroceryDialog is added.
        activity.tapInSheet(R.id.itemGrocery)
        assertTrue(activity.find<ToGroceryDialog>().isAdded)
    }

    @Test
    fun theRecipePageDeletesItsRecipeAfterAnotherTabWasShown() {
        val soup = recipe("Tomato soup")
        val page = openRecipePage(soup)
        val tabs = activity.requireViewById<BottomNavigationView>(R.id.bottom_nav_view)
        // Visiting the plan tab and coming back puts the page through a tab switch before the
        // delete.
        tabs.requireViewById<View>(R.id.plan_nav).performClick(); idle()
        tabs.requireViewById<View>(R.id.recipe_nav).performClick(); idle()
        page.menuRow(R.id.itemDeleteRecipe)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The delete marks the recipe inactive, so getRecipe still returns it with isActive false.
        waitFor { runBlocking { recipes.getRecipe(soup.id) }?.isActive == false }
        // The success message is read from the Snackbar's text view in the window.
        waitFor { activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text == activity.getString(R.string.toast_success) }
        // The page leaves 2 s after the delete's result.
        waitFor {
            // Advances the looper's clock 100 ms per check so the delayed exit is reached.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            !page.isAdded
        }
        // Once the page is gone, the recipe list must be visible again.
        assertTrue(activity.find<RecipeListFragment>().isVisible)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theCardsGroceryDialogShowsEveryIngredientOneBelowAnotherAndSavesTheTickedOne() {
        val groceries = GlobalContext.get().get<GroceryRepository>()
        // A default, active grocery list receives the saved ingredient.
        runBlocking { groceries.insertGrocery(Grocery(UUID.randomUUID(), "Home", isDefault = true, isActive = true)) }
        // Three ingredients, given names only.
        val soup = runBlocking { recipes.createRecipe("Tomato soup", servings = 1, tempIngredients = listOf("salt", "leek", "pepper").map { TempIngredient(name = it) }) }
        openCardSheet(soup)
        activity.tapInSheet(R.id.itemAddTo)
        activity.tapInSheet(R.id.itemGrocery)
        val dialog = activity.find<ToGroceryDialog>()
        // All three ingredient cells must be in the models before the layout is measured.
        waitFor { dialog.models().count { it is IngredientCell } == 3 }
        val list = dialog.requireView().requireViewById<RecyclerView>(R.id.list)
        // The header and the three rows, as laid out now, with no scrolling: full width, each below the last, all on screen.
        val rows = dialog.models().indices.map { list.findViewHolderForAdapterPosition(it)?.itemView }
        // The screen y coordinate of the view's top edge.
        fun top(view: View) = IntArray(2).also(view::getLocationOnScreen)[1]
        assertTrue(rows.all { it != null && it.isShown && it.width == list.width })
        // Each row starts at or below the bottom of the row above it, so no two rows overlap.
        assertTrue(rows.zipWithNext().all { (above, below) -> top(below!!) >= top(above!!) + above.height })
        // The last row's bottom edge lies within the display height.
        assertTrue(top(rows.last()!!) + rows.last()!!.height <= activity.resources.displayMetrics.heightPixels)

        rows.first()!!.requireViewById<View>(R.id.buttonSelectAll).performClick()
        idle()
        val third = rows.last()!!
        // After the header's select-all control is pressed, the check expects no ingredient row to
        // be ticked.
        assertTrue(rows.drop(1).none { it!!.requireViewById<CheckBox>(R.id.checkBox).isChecked })
        // Clicking the last row ticks just that ingredient. Its name is read from the row, and the
        // active grocery list must then hold exactly that one name.
        third.performClick()
        dialog.requireView().requireViewById<View>(R.id.buttonSave).performClick()
        val name = third.requireViewById<TextView>(R.id.textViewName).text.toString()
        waitFor { runBlocking { groceries.getActiveGroceryIngredientsFlow().first() }.map { it.ingredientName } == listOf(name) }
    }

    @Test
    fun editFromTheCardAndFromTheRecipePageOpensTheEditorOnThatRecipe() {
        val soup = recipe("Tomato soup")
        openCardSheet(soup)
        activity.tapInSheet(R.id.itemEditRecipe)
        assertEquals(soup.id, activity.find<RecipeEditorFragment>().recipeId)
        // Dismissed before the second path, which builds a new activity through openRecipePage.
        activity.find<RecipeEditorFragment>().dismiss()
        idle()

        val page = openRecipePage(soup)
        page.menuRow(R.id.itemEditRecipe)
        val editor = activity.find<RecipeEditorFragment>()
        // Opened from the page, the editor is a child fragment of that page.
        assertEquals(page, editor.parentFragment)
        assertEquals(soup.id, editor.recipeId)
    }

    @Test
    fun selectRecipesFromTheTabSearchesAndPutsTheChosenOnesInACollection() {
        recipe("Apple pie"); recipe("Cherry pie"); recipe("Fried rice")
        val desserts = group("Desserts")
        start()
        // The activity's floating action button opens a sheet whose select-recipe row opens
        // SelectRecipe2Dialog.
        activity.findViewById<View>(R.id.floating_action_button)!!.performClick()
        idle()
        activity.tapInSheet(R.id.itemSelectRecipe)
        val select = activity.find<SelectRecipe2Dialog>()
        // The sorted names of the picker's recipe cells, read from its models rather than its
        // views.
        fun shown() = select.models().filterIsInstance<SelectRecipe2Controller.RecipeCell>().map { it.item.recipe.name }.sorted()
        waitFor { shown().size == 3 }
        // Fried rice is tapped before the search. Once "pie" hides it, the save label reads zero,
        // so the hidden choice is not counted.
        row(select, "Fried rice").performClick(); idle()
        select.search("pie")
        waitFor { shown() == listOf("Apple pie", "Cherry pie") }
        val save = select.requireView().findViewById<View>(R.id.buttonSave)!!
        assertEquals(listOf("Selected (0)"), texts(save))
        row(select, "Apple pie").performClick(); idle()
        // Back on the whole list, the selections that the searches dropped are ticked on no row and kept nowhere.
        select.search("")
        waitFor { shown().size == 3 }
        assertEquals(View.GONE, row(select, "Fried rice").findViewById<View>(R.id.checkedMask)!!.visibility)
        assertEquals(View.GONE, row(select, "Apple pie").findViewById<View>(R.id.checkedMask)!!.visibility)
        assertEquals(listOf("Selected (0)"), texts(save))
        select.search("pie")
        waitFor { shown() == listOf("Apple pie", "Cherry pie") }
        row(select, "Apple pie").performClick(); idle()
        row(select, "Cherry pie").performClick(); idle()
        // Two picks made within the same search are both counted.
        assertEquals(listOf("Selected (2)"), texts(save))
        assertEquals(View.VISIBLE, row(select, "Apple pie").findViewById<View>(R.id.checkedMask)!!.visibility)
        // After saving, the collections row of the sheet that follows is tapped.
        save.findViewById<View>(R.id.button)!!.performClick()
        idle()
        activity.tapInSheet(R.id.itemCollections)
        val dialog = activity.find<RecipeGroupsDialog>()
        waitFor { runCatching { row(dialog, "Desserts") }.isSuccess }
        row(dialog, "Desserts").performClick()
        dialog.requireView().findViewById<View>(R.id.buttonDone)!!.performClick()
        // The picker closes once the group is saved.
        waitFor { !select.isAdded }
        val inGroup = runBlocking { recipes.getRecipesOfGroupFlow(desserts.id).first() }
        // Only the two pies are in Desserts; Fried rice, dropped by the search, is not.
        assertEquals(listOf("Apple pie", "Cherry pie"), inGroup.map { it.name }.sorted())
    }

    @Test
    fun leavingACollectionsPickerWhileItSavesAsksFirst() {
        recipe("Apple pie")
        group("Desserts")
        start()
        // Tab index 1 shows the group list.
        activity.requireViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        idle()
        // Opens the only seeded group, Desserts.
        activity.find<RecipeGroupListFragment>().onClickItem(runBlocking { recipes.getRecipeGroupWithRecipesFlow().first() }.single())
        idle()
        val page = activity.find<RecipeGroupFragment>()
        page.onOptionsItemSelected(RoboMenuItem(R.id.more))
        idle()
        activity.tapInSheet(R.id.itemSelectRecipe)
        val select = activity.find<SelectRecipe2Dialog>()
        waitFor { runCatching { row(select, "Apple pie") }.isSuccess }
        row(select, "Apple pie").performClick()
        idle()

        // Another writer holds the database, so the save waits until it lets go.
        val db = GlobalContext.get().get<RecipeDatabase>().openHelper.writableDatabase
        // held signals that the writer's transaction has begun; release lets the writer finish.
        val held = CountDownLatch(1); val release = CountDownLatch(1)
        // beginTransaction on the writable SQLite database takes an exclusive lock, so the
        // picker's save blocks until endTransaction. The writer never marks success, so its empty
        // transaction is rolled back.
        val writer = thread { db.beginTransaction(); held.countDown(); release.await(); db.endTransaction() }
        // Waiting here makes sure the lock is held before save is pressed.
        held.await()
        select.requireView().findViewById<View>(R.id.buttonSave)!!.findViewById<View>(R.id.button)!!.performClick()
        idle()
        val toolbar = select.requireView().findViewById<Toolbar>(R.id.app_bar)!!
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().first().performClick()
        idle()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("The recipes are still being saved. Leave anyway?", confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Declining keeps the picker open.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertTrue(select.isAdded)
        // Releasing the lock lets the save finish, after which the picker closes on its own.
        release.countDown(); writer.join()
        waitFor { !select.isAdded }
        assertEquals(listOf("Apple pie"), runBlocking { recipes.getRecipeGroupWithRecipesFlow().first() }.single().recipes.map { it.name })
    }

    @Test
    fun twoRecipesChosenWithMealTagsForAPlanDayLandOnThatDay() {
        recipe("Tomato soup"); recipe("Apple pie"); recipe("Fried rice")
        start()
        activity.requireViewById<BottomNavigationView>(R.id.bottom_nav_view).requireViewById<View>(R.id.plan_nav).performClick()
        idle()
        val plan = activity.find<PlanNavFragment>()
        waitFor { plan.models().any { it is PlanNavController.HeaderCell } }
        // tuesday shifts a fresh copy of this week's Monday forward by one day.
        val tuesday = monday.apply { add(Calendar.DAY_OF_YEAR, 1) }
        // The header whose date matches Tuesday is passed to clickHeader, which opens
        // SelectRecipeDialog for that day.
        plan.clickHeader(plan.models().filterIsInstance<PlanNavController.HeaderCell>().first { it.date.timeInMillis == tuesday.timeInMillis }.date)
        idle()
        val select = activity.find<SelectRecipeDialog>()
        waitFor { runCatching { row(select, "Fried rice") }.isSuccess }
        // Fried rice ticked, then a search drops the choice: back on the whole list no row is ticked.
        row(select, "Fried rice").findViewById<CheckBox>(R.id.checkbox)!!.performClick()
        select.search("soup")
        waitFor { runCatching { row(select, "Fried rice") }.isFailure }
        select.search("")
        waitFor { runCatching { row(select, "Fried rice") }.isSuccess }
        assertTrue(!row(select, "Fried rice").findViewById<CheckBox>(R.id.checkbox)!!.isChecked)
        row(select, "Tomato soup").findViewById<CheckBox>(R.id.checkbox)!!.performClick()
        row(select, "Tomato soup").findViewById<View>(R.id.chip_lunch)!!.performClick()
        row(select, "Apple pie").findViewById<CheckBox>(R.id.checkbox)!!.performClick()
        row(select, "Apple pie").findViewById<View>(R.id.chip_dessert)!!.performClick()
        // Apple pie's cell bound onto the row that shows Tomato soup, as the list does when it reuses a row.
        val soupRow = row(select, "Tomato soup")
        select.models().filterIsInstance<SelectRecipeController.ItemCell>().first { it.item.recipe.name == "Apple pie" }.bind(soupRow)
        // After the rebinding, the reused row must show Apple pie's dessert chip as checked.
        assertTrue(soupRow.findViewById<CheckBox>(R.id.chip_dessert)!!.isChecked)
        val save = select.requireView().findViewById<View>(R.id.buttonSave)!!
        // Two recipes are counted, because Fried rice's tick was lost.
        assertEquals(listOf("Selected (2)"), texts(save))
        save.findViewById<View>(R.id.button)!!.performClick()
        waitFor { planOn(tuesday).size == 2 }
        // Sorted pairs: both recipes land on Tuesday, each with its tag.
        assertEquals(listOf("Apple pie" to "Dessert", "Tomato soup" to "Lunch"), planOn(tuesday))
        waitFor { !select.isAdded }
    }
}
