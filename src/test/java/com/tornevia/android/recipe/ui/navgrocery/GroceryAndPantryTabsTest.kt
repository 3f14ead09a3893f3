/*
 * Robolectric tests for the grocery and pantry tabs, run against the app's database and
 * repositories from the Koin GlobalContext. Each test seeds data through a repository, opens a tab
 * with openTab and takes the shown fragment. It then drives that fragment by clicking views,
 * calling its callbacks directly or passing RoboMenuItem selections. Dialogs and pickers are
 * looked up as fragments of the page or of their parent dialog. Results are checked by reading the
 * repositories again inside waitFor conditions, because stored rows and rendered models change
 * after the click. The private swipe, pick and type helpers stand in for swipe gestures and form
 * entry.
 */
package com.tornevia.android.recipe.ui.navgrocery

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tornevia.android.recipe.AppHost
import com.tornevia.android.recipe.AppHost.dialog
import com.tornevia.android.recipe.AppHost.fragments
import com.tornevia.android.recipe.ui.main.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import com.tornevia.android.recipe.AppHost.idle
import com.tornevia.android.recipe.AppHost.models
import com.tornevia.android.recipe.AppHost.openTab
import com.tornevia.android.recipe.AppHost.shown
import com.tornevia.android.recipe.AppHost.waitFor
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.application.RecipeApplication
import com.tornevia.android.recipe.data.db.RecipeDatabase
import com.tornevia.android.recipe.data.model.Grocery
import com.tornevia.android.recipe.data.model.GroceryIngredient
import com.tornevia.android.recipe.data.model.PantryIngredient
import com.tornevia.android.recipe.data.model.Plan
import com.tornevia.android.recipe.domain.repository.GroceryRepository
import com.tornevia.android.recipe.domain.repository.PantryRepository
import com.tornevia.android.recipe.domain.repository.PlanRepository
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.common.CommonActionSheet
import com.tornevia.android.recipe.ui.common.SingleInputDialog
import com.tornevia.android.recipe.ui.moverecipe.ToGroceryDialog
import com.tornevia.android.recipe.ui.moverecipe.ui.IngredientCell
import com.tornevia.android.recipe.ui.navgrocery.groceriesdialog.GroceriesDialog
import com.tornevia.android.recipe.ui.navplan.PlanNavController
import com.tornevia.android.recipe.ui.navplan.PlanNavFragment
import com.tornevia.android.recipe.ui.navplan.PlanNavViewModel
import com.tornevia.android.recipe.ui.navpantry.PantryNavFragment
import com.tornevia.android.recipe.ui.navrecipe.RecipeCellAddToActionSheet
import com.tornevia.android.recipe.ui.recipeeditor.model.TempIngredient
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import java.util.Calendar
import java.util.Date
import java.util.UUID
import android.app.DatePickerDialog
import android.widget.NumberPicker
import androidx.recyclerview.widget.ItemTouchHelper
import com.tornevia.android.recipe.domain.Utils.toSimpleString
import com.tornevia.android.recipe.ui.common.SinglePickerDialog
import com.tornevia.android.recipe.ui.common.SortActionSheet
import com.tornevia.android.recipe.ui.epoxy.GroupHeaderEpoxyModel
import com.tornevia.android.recipe.ui.navgrocery.groceryingredientdialog.GroceryIngredientDialog
import com.tornevia.android.recipe.ui.navpantry.PantryEditorDialog
import com.tornevia.android.recipe.ui.navpantry.PantryNavController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = RecipeApplication::class)
class GroceryAndPantryTabsTest {
    @get:Rule val host = AppHost.Host()
    /**
     * Both repository getters resolve from GlobalContext on every access instead of caching an
     * instance when the test object is built.
     */
    private val groceries get() = GlobalContext.get().get<GroceryRepository>()
    private val pantry get() = GlobalContext.get().get<PantryRepository>()
    /**
     * Each test method runs on a new instance, so every test gets a fresh id for this list, which
     * is both default and active.
     */
    private val home = Grocery(UUID.randomUUID(), "Home", isDefault = true, isActive = true)

    @Before
    fun addTheDefaultList() {
        // Seeding this list before every test gives each tab an active list to show; tests that
        // add or copy lists compare against its id and name.
        runBlocking { groceries.insertGrocery(home) }
    }

    /**
     * Takes only the first emission of the active list's ingredient flow and blocks for it, so
     * each call is a snapshot and is repeated inside waitFor to see later changes.
     */
    private fun items() = runBlocking { groceries.getActiveGroceryIngredientsFlow().first() }

    @Test
    fun groceryAndPantryTabsOpenFromTheBottomNavigation() {
        val activity = openTab(R.id.grocery_nav)
        assertEquals(R.id.groceryNavFragment, activity.currentNavController!!.value!!.currentDestination!!.id)
        // The list name is accepted from either the activity title or the app bar title, since the
        // test only needs one of them to carry it.
        waitFor { activity.title == "Home" || activity.appBar.title == "Home" }
        activity.requireViewById<BottomNavigationView>(R.id.bottom_nav_view).requireViewById<View>(R.id.pantry_nav).performClick()
        idle()
        assertEquals(R.id.pantryNavFragment, activity.currentNavController!!.value!!.currentDestination!!.id)
    }

    @Test
    fun aRecipeWithThreeIngredientsMovedToGroceriesAtDoubleServings() {
        // The plan item is dated at the Monday that starts the current week, and the same Calendar
        // is passed to onClickItemButton below.
        val monday = PlanNavViewModel.weekStartOf(Calendar.getInstance(), Calendar.MONDAY)
        runBlocking {
            // The recipe serves 1, so any serving count chosen later is also the scale factor for
            // its numeric quantities.
            val soup = GlobalContext.get().get<RecipeRepository>().createRecipe("soup", servings = 1,
                tempIngredients = listOf("salt" to "2", "leek" to "3", "pepper" to "a pinch").map { TempIngredient(name = it.first, quantity = it.second) })
            GlobalContext.get().get<PlanRepository>().insertPlanItems(Plan(UUID.randomUUID(), Date(monday.timeInMillis), soup.id))
        }
        val plan = openTab(R.id.plan_nav).shown<PlanNavFragment>()
        waitFor { plan.models().any { it is com.airbnb.epoxy.CarouselModel_ } }
        // single() on the carousel and on its models fails the test if the week shows more than
        // one carousel or more than one planned item.
        val soup = plan.models().filterIsInstance<com.airbnb.epoxy.CarouselModel_>().single().models().single() as PlanNavController.ItemCell
        plan.onClickItemButton(soup.item, monday)
        idle()
        // The path goes through three sheets in turn: the item's action sheet, the add-to sheet,
        // and the grocery choice that opens ToGroceryDialog.
        plan.dialog<CommonActionSheet>().requireView().requireViewById<View>(R.id.itemAddTo).performClick()
        idle()
        plan.dialog<RecipeCellAddToActionSheet>().requireView().requireViewById<View>(R.id.itemGrocery).performClick()
        idle()
        val move = plan.dialog<ToGroceryDialog>()
        // One IngredientCell is expected per recipe ingredient, so the count of 3 matches salt,
        // leek and pepper.
        waitFor { move.models().count { it is IngredientCell } == 3 }
        waitFor { move.requireView().findViewById<View>(R.id.buttonServingPlus) != null }
        // One press raises servings from 1 to 2, which the serving text confirms before saving.
        move.requireView().requireViewById<View>(R.id.buttonServingPlus).performClick()
        idle()
        assertEquals("2", move.requireView().requireViewById<TextView>(R.id.textViewServing).text.toString())
        move.requireView().requireViewById<View>(R.id.buttonSave).performClick()
        waitFor { items().size == 3 }
        // Worked through at 2 servings from 1: salt 2 becomes 4, leek 3 becomes 6, and "a pinch"
        // has no number, so it is stored unchanged; sorting by name fixes the order.
        assertEquals(listOf("leek" to "6", "pepper" to "a pinch", "salt" to "4"), items().map { it.ingredientName to it.quantity }.sortedBy { it.first })
    }

    @Test
    fun twoCheckedItemsMovedToThePantry() {
        runBlocking {
            // Two checked items and one unchecked item, so the move must select by the checked
            // flag.
            groceries.insertGroceryIngredients(*listOf("milk" to true, "eggs" to true, "rice" to false).map { (name, checked) ->
                GroceryIngredient(UUID.randomUUID(), home.id, name, isChecked = checked)
            }.toTypedArray())
        }
        val page = openTab(R.id.grocery_nav).shown<GroceryNavFragment>()
        waitFor { page.models().count { it is GroceryNavController.IngredientEpoxyModel } == 3 }
        // Called directly on the fragment to open the checked-items action sheet without locating
        // its button.
        page.showCheckedItemsActions()
        idle()
        page.dialog<CommonActionSheet>().requireView().requireViewById<View>(R.id.itemMoveToPantry).performClick()
        waitFor { items().map { it.ingredientName } == listOf("rice") }
        // The checked rows leave the grocery list and only rice stays; the pantry names are sorted
        // before comparing because their stored order is not asserted.
        assertEquals(listOf("eggs", "milk"), runBlocking { pantry.getPantryIngredients() }.map { it.name }.sorted())
    }

    @Test
    fun aPantryItemPastItsExpiryDateIsShownAsExpired() {
        // One day in milliseconds is 24 × 60 × 60 × 1000 = 86,400,000, so yogurt expired a day ago
        // and cheese expires in seven days.
        val day = 86_400_000L
        runBlocking {
            pantry.insertPantryIngredients(
                PantryIngredient(UUID.randomUUID(), "yogurt", expireDate = Date(System.currentTimeMillis() - day)),
                PantryIngredient(UUID.randomUUID(), "cheese", expireDate = Date(System.currentTimeMillis() + 7 * day)))
        }
        val page = openTab(R.id.pantry_nav).shown<PantryNavFragment>()
        val list = page.requireView().requireViewById<RecyclerView>(R.id.list)
        // Scans only the RecyclerView's attached children, so both rows must be laid out;
        // startsWith still matches a name text that carries more after the name, and single()
        // fails if no row or several rows match.
        fun expired(name: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.textName)?.text?.startsWith(name) == true }
            .requireViewById<View>(R.id.textExpiredFlag).visibility
        waitFor { expired("yogurt") == View.VISIBLE }
        assertEquals(View.GONE, expired("cheese"))
    }

    @Test
    fun aNewListMadeDefault() {
        val page = openTab(R.id.grocery_nav).shown<GroceryNavFragment>()
        idle()
        // A RoboMenuItem with the add id is passed straight to onOptionsItemSelected, so no
        // inflated menu is needed.
        page.onOptionsItemSelected(RoboMenuItem(R.id.add))
        idle()
        page.dialog<GroceriesDialog>().requireView().requireViewById<View>(R.id.button).performClick()
        idle()
        // The name prompt is a child fragment of GroceriesDialog, not of the page, so it is looked
        // up in that dialog's child manager.
        val input = page.dialog<GroceriesDialog>().childFragmentManager.fragments.filterIsInstance<SingleInputDialog>().single().dialog as AlertDialog
        input.findViewById<EditText>(R.id.editText)!!.setText("Party")
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A new list becomes the active one once it is saved, before it is made default.
        waitFor { runBlocking { groceries.getActiveGroceryFlow().first() }?.name == "Party" }

        waitFor { page.getCurrentGrocery()?.name == "Party" }
        page.onOptionsItemSelected(RoboMenuItem(R.id.more))
        idle()
        // Making the new list default must clear the flag on Home, which the sorted pair list
        // checks below.
        page.dialog<GroceryActionsDialog>().requireView().requireViewById<View>(R.id.itemDefault).performClick()
        waitFor { runBlocking { groceries.getDefaultGrocery() }?.name == "Party" }
        assertEquals(listOf("Home" to false, "Party" to true),
            runBlocking { groceries.getGroceries().first() }.map { it.grocery.name to it.grocery.isDefault }.sortedBy { it.first })
    }

    /** What ItemTouchHelper calls once a row is swiped left: the list's own swipe callback, with the row's view holder. */
    private fun Fragment.swipe(position: Int) {
        val list = requireView().requireViewById<RecyclerView>(R.id.list)
        // The ItemTouchHelper is found among the item decorations because attaching it to the list
        // adds it as one; single() fails if there is none or more than one.
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The callback sits in a private field of ItemTouchHelper and is read by reflection, so
        // this breaks if that field is renamed.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // onSwiped is called at once with the LEFT direction, skipping drag and animation; the
        // view holder must already be bound at that adapter position, or !! fails.
        callback.onSwiped(list.findViewHolderForAdapterPosition(position)!!, ItemTouchHelper.LEFT)
        idle()
    }

    /** Picks the index-th value in the picker the field's click opens, inside the given dialog. */
    private fun DialogFragment.pick(field: Int, index: Int) {
        requireView().requireViewById<View>(field).performClick()
        idle()
        // last() rather than single(), so an earlier picker still listed in the child manager does
        // not make the lookup fail; the last one in list order is used.
        val picker = childFragmentManager.fragments.filterIsInstance<SinglePickerDialog>().last().requireView()
        // The picker value is an index into its list of choices, and the tests check which stored
        // text each index produces.
        picker.requireViewById<NumberPicker>(R.id.pickNum).value = index
        picker.requireViewById<View>(R.id.button).performClick()
        idle()
    }

    private fun DialogFragment.type(field: Int, text: String) =
        requireView().requireViewById<com.google.android.material.textfield.TextInputLayout>(field).editText!!.setText(text)

    @Test
    fun aGroceryItemSwipedOnceIsCheckedAndSwipedAgainIsDeleted() {
        runBlocking { groceries.insertGroceryIngredients(GroceryIngredient(UUID.randomUUID(), home.id, "rice")) }
        val page = openTab(R.id.grocery_nav).shown<GroceryNavFragment>()
        // The position in the controller's model list is used as the adapter position, and it is
        // recomputed on each call because header models can come before the row.
        fun rice() = page.models().indexOfFirst { it is GroceryNavController.IngredientEpoxyModel }
        waitFor { rice() >= 0 }
        // A first swipe marks the item as checked both in storage and in the rendered model; the
        // same swipe on a checked item deletes it.
        page.swipe(rice())
        waitFor { items().single().isChecked && (page.models()[rice()] as GroceryNavController.IngredientEpoxyModel).isChecked }
        page.swipe(rice())
        waitFor { items().isEmpty() }
    }

    @Test
    fun aGroceryItemAddedAndEditedThroughItsEditor() {
        val page = openTab(R.id.grocery_nav).shown<GroceryNavFragment>()
        // The add button is pressed only after the page has a current list for the new item to
        // join.
        waitFor { page.getCurrentGrocery() != null }
        page.requireView().requireViewById<View>(R.id.floatingActionButton).performClick()
        idle()
        val add = page.dialog<GroceryIngredientDialog>()
        add.type(R.id.textLayoutName, "milk")
        add.type(R.id.textLayoutQuantity, "2")
        // The test expects unit index 4 to store "l" and aisle index 2 to store "Dairy and eggs".
        add.pick(R.id.autoTextViewUnit, 4)
        add.pick(R.id.autoTextViewAisle, 2)
        add.requireView().requireViewById<View>(R.id.buttonSave).performClick()
        waitFor { items().size == 1 }
        assertEquals(listOf("milk", "2", "l", "Dairy and eggs"), items().single().run { listOf(ingredientName, quantity, unit, aisleName) })

        val list = page.requireView().requireViewById<RecyclerView>(R.id.list)
        // Waits until a view holder is bound for the first ingredient model, since clicking it
        // needs a laid-out row.
        waitFor { list.findViewHolderForAdapterPosition(page.models().indexOfFirst { it is GroceryNavController.IngredientEpoxyModel }) != null }
        list.findViewHolderForAdapterPosition(page.models().indexOfFirst { it is GroceryNavController.IngredientEpoxyModel })!!.itemView.performClick()
        idle()
        val edit = page.dialog<GroceryIngredientDialog>()
        assertEquals("milk", edit.requireView().requireViewById<EditText>(R.id.editTextName).text.toString())
        edit.type(R.id.textLayoutName, "oat milk")
        edit.type(R.id.textLayoutQuantity, "3")
        edit.pick(R.id.autoTextViewUnit, 1)
        // Here unit index 1 stores "g" and aisle index 7 stores "Drinks", replacing the earlier
        // values.
        edit.pick(R.id.autoTextViewAisle, 7)
        edit.requireView().requireViewById<View>(R.id.buttonSave).performClick()
        waitFor { items().single().ingredientName == "oat milk" }
        assertEquals(listOf("oat milk", "3", "g", "Drinks"), items().single().run { listOf(ingredientName, quantity, unit, aisleName) })
    }

    @Test
    fun itemsGroupedByAisleOrByRecipeAndCheckedOnesDeleted() {
        runBlocking {
            // Four unchecked items carry both an aisle and a recipe, and two aisles share no
            // recipe; foil is checked and has neither, so it serves as the row to be cleared.
            groceries.insertGroceryIngredients(
                GroceryIngredient(UUID.randomUUID(), home.id, "leek", aisleName = "Produce", recipeName = "soup"),
                GroceryIngredient(UUID.randomUUID(), home.id, "flour", aisleName = "Bakery", recipeName = "cake"),
                GroceryIngredient(UUID.randomUUID(), home.id, "eggs", aisleName = "Dairy", recipeName = "cake"),
                GroceryIngredient(UUID.randomUUID(), home.id, "sugar", aisleName = "Spices", recipeName = "cake"),
                GroceryIngredient(UUID.randomUUID(), home.id, "foil", isChecked = true))
        }
        val page = openTab(R.id.grocery_nav).shown<GroceryNavFragment>()
        // Flattens the models in order into header titles and ingredient names, so an item placed
        // under a header sits at that header's index plus one.
        fun groups() = page.models().mapNotNull {
            (it as? GroupHeaderEpoxyModel)?.title ?: (it as? GroceryNavController.IngredientEpoxyModel)?.item?.ingredientName
        }
        // The test waits for foil, the one item without an aisle or recipe, before reading the
        // grouping.
        waitFor { "foil" in groups() }
        val byAisle = groups()
        // In aisle grouping, each aisle header is followed directly by its single item.
        assertEquals(byAisle.indexOf("Produce") + 1, byAisle.indexOf("leek"))
        assertEquals(byAisle.indexOf("Bakery") + 1, byAisle.indexOf("flour"))
        assertEquals(byAisle.indexOf("Dairy") + 1, byAisle.indexOf("eggs"))

        page.requireView().requireViewById<View>(R.id.sortButton).performClick()
        idle()
        page.dialog<SortActionSheet>().requireView().requireViewById<View>(R.id.recipe).performClick()
        waitFor { "cake" in groups() }
        val byRecipe = groups()
        // Cake's three items must share one header and fill the next three slots in any order,
        // which is why a set is compared.
        assertEquals(1, byRecipe.count { it == "cake" })
        assertEquals(setOf("flour", "eggs", "sugar"), byRecipe.subList(byRecipe.indexOf("cake") + 1, byRecipe.indexOf("cake") + 4).toSet())
        assertEquals(byRecipe.indexOf("soup") + 1, byRecipe.indexOf("leek"))
        // The sort button's label changes to the recipe sort name once that sort is chosen.
        assertEquals(page.getString(R.string.sort_recipe), page.requireView().requireViewById<TextView>(R.id.sortButton).text)

        page.showCheckedItemsActions()
        idle()
        page.dialog<CommonActionSheet>().requireView().requireViewById<View>(R.id.itemClear).performClick()
        // Clearing deletes only the checked foil, leaving the four unchecked items.
        waitFor { items().none { it.isChecked } && items().size == 4 }
    }

    @Test
    fun theSortSheetOpenWhenTheScreenIsRecreatedComesBackAndCloses() {
        // The controller is kept so that recreate() can be called on it after openTab has used it.
        val screen = Robolectric.buildActivity(MainActivity::class.java)
        val page = openTab(R.id.grocery_nav, screen).shown<GroceryNavFragment>()
        waitFor { page.getCurrentGrocery() != null }
        page.requireView().requireViewById<View>(R.id.sortButton).performClick()
        idle()
        screen.recreate()
        idle()
        // After recreate(), get() returns the new activity, and the sort sheet is found among its
        // fragments, brought back by the fragment manager.
        val sheet = screen.get().fragments().filterIsInstance<SortActionSheet>().single()
        sheet.requireView().requireViewById<View>(R.id.aisle).performClick()
        idle()
        // Choosing a sort on the restored sheet still dismisses it, which isAdded going false
        // shows.
        assertFalse(sheet.isAdded)
    }

    @Test
    fun aListRenamedCopiedSwitchedToAndDeleted() {
        runBlocking { groceries.insertGroceryIngredients(GroceryIngredient(UUID.randomUUID(), home.id, "rice")) }
        val activity = openTab(R.id.grocery_nav)
        val page = activity.shown<GroceryNavFragment>()
        waitFor { page.getCurrentGrocery() != null }
        // Opens the more menu and returns the list actions dialog; idle() runs first so the dialog
        // fragment is present.
        fun actions() = page.onOptionsItemSelected(RoboMenuItem(R.id.more)).also { idle() }.let { page.dialog<GroceryActionsDialog>() }
        // Pairs each list name with its ingredient count and sorts by count, so with equal counts
        // the order follows the repository's.
        fun lists() = runBlocking { groceries.getGroceries().first() }.map { it.grocery.name to it.ingredientCount }.sortedBy { it.second }

        val rename = actions()
        rename.requireView().requireViewById<View>(R.id.itemRename).performClick()
        idle()
        val input = rename.childFragmentManager.fragments.filterIsInstance<SingleInputDialog>().single().dialog as AlertDialog
        input.findViewById<EditText>(R.id.editText)!!.setText("House")
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A rename must reach both the page's current list and the app bar title.
        waitFor { page.getCurrentGrocery()?.name == "House" && activity.appBar.title == "House" }

        actions().requireView().requireViewById<View>(R.id.itemCopy).performClick()
        waitFor { runBlocking { groceries.getGroceries().first() }.size == 2 }
        // Copying duplicates the name and the one ingredient, giving two lists named House with
        // one item each.
        assertEquals(listOf("House" to 1, "House" to 1), lists())

        page.onOptionsItemSelected(RoboMenuItem(R.id.add))
        idle()
        val switch = page.dialog<GroceriesDialog>().requireView().requireViewById<RecyclerView>(R.id.list)
        waitFor { (switch.adapter as EpoxyControllerAdapter).copyOfModels.size == 2 }
        // The copy is the list without the default flag, because Home was seeded as default.
        val copy = runBlocking { groceries.getGroceries().first() }.single { !it.grocery.isDefault }.grocery
        val copyPosition = (switch.adapter as EpoxyControllerAdapter).copyOfModels.indexOfFirst { (it as GroceriesDialog.Row).item.grocery.id == copy.id }
        // Scrolling first makes sure a view holder is bound at the copy's position before it is
        // clicked.
        switch.scrollToPosition(copyPosition)
        idle()
        switch.findViewHolderForAdapterPosition(copyPosition)!!.itemView.performClick()
        waitFor { page.getCurrentGrocery()?.id == copy.id }

        val delete = actions()
        // The delete entry is expected to be visible for the non-default copy that is now active.
        assertEquals(View.VISIBLE, delete.requireView().requireViewById<View>(R.id.itemDelete).visibility)
        delete.requireView().requireViewById<View>(R.id.itemDelete).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After the copy is deleted only Home remains, and the page falls back to it as the
        // current list.
        waitFor { runBlocking { groceries.getGroceries().first() }.map { it.grocery.id } == listOf(home.id) }
        waitFor { page.getCurrentGrocery()?.id == home.id }

        // A sync download removes the active list (deleted on another install): the empty page shows.
        runBlocking { GlobalContext.get().get<RecipeDatabase>().groceryDao().deleteGrocery(home) }
        waitFor { page.getCurrentGrocery() == null }
        // With no current list the empty layout shows and the add button is hidden.
        assertTrue(page.requireView().requireViewById<View>(R.id.emptyLayout).isShown)
        assertFalse(page.requireView().requireViewById<View>(R.id.floatingActionButton).isShown)
    }

    @Test
    fun pantryItemsAddedEditedSwipedSentToGroceriesAndCleared() {
        // Salt is seeded first so the list has one row before butter is added, and so the later
        // move carries two items.
        runBlocking { pantry.insertPantryIngredients(PantryIngredient(UUID.randomUUID(), "salt", quantity = "1", unit = "kg")) }
        val page = openTab(R.id.pantry_nav).shown<PantryNavFragment>()
        fun rows() = page.models().filterIsInstance<PantryNavController.PantryIngredientEpoxyModel>()
        fun stored(name: String) = runBlocking { pantry.getPantryIngredients() }.single { it.name == name }
        // Opens the field's date dialog, sets it with updateDate and confirms; the month constants
        // are zero-based, so MARCH is stored as 03.
        fun setDate(field: Int, year: Int, month: Int, day: Int) {
            page.dialog<PantryEditorDialog>().requireView().requireViewById<View>(field).performClick()
            idle()
            (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(year, month, day) }.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
            idle()
        }
        // Saving goes through the editor toolbar's save menu item, not a button.
        fun save() = page.dialog<PantryEditorDialog>().requireView().requireViewById<androidx.appcompat.widget.Toolbar>(R.id.appBar).menu.performIdentifierAction(R.id.save, 0)
        waitFor { rows().size == 1 }

        page.requireView().requireViewById<View>(R.id.floating_action_button).performClick()
        idle()
        val add = page.dialog<PantryEditorDialog>()
        add.type(R.id.textLayoutName, "butter")
        add.type(R.id.textLayoutQuantity, "250")
        add.pick(R.id.autoTextViewUnit, 1)
        add.pick(R.id.autoTextViewAisle, 2)
        setDate(R.id.textViewPurchase, 2026, Calendar.MARCH, 1)
        setDate(R.id.textViewExpire, 2026, Calendar.APRIL, 2)
        save()
        waitFor { rows().size == 2 }
        // Unit index 1 stores "g" and aisle index 2 stores "Dairy and eggs"; both dates read back
        // through toSimpleString.
        assertEquals(listOf("250", "g", "Dairy and eggs", "2026/03/01", "2026/04/02"),
            stored("butter").run { listOf(quantity, unit, aisleName, purchaseDate?.toSimpleString(), expireDate?.toSimpleString()) })

        // onItemClick gets the stored entity and opens the editor filled with its values, as the
        // quantity check shows.
        page.onItemClick(stored("butter"))
        idle()
        val edit = page.dialog<PantryEditorDialog>()
        assertEquals("250", edit.requireView().requireViewById<com.google.android.material.textfield.TextInputLayout>(R.id.textLayoutQuantity).editText!!.text.toString())
        edit.type(R.id.textLayoutQuantity, "500")
        // Unit index 2 stores "kg" and aisle index 4 stores "Pantry staples"; the purchase date is
        // not touched and keeps its value.
        edit.pick(R.id.autoTextViewUnit, 2)
        edit.pick(R.id.autoTextViewAisle, 4)
        setDate(R.id.textViewExpire, 2026, Calendar.MAY, 3)
        save()
        waitFor { stored("butter").quantity == "500" }
        assertEquals(listOf("500", "kg", "Pantry staples", "2026/03/01", "2026/05/03"),
            stored("butter").run { listOf(quantity, unit, aisleName, purchaseDate?.toSimpleString(), expireDate?.toSimpleString()) })

        page.onOptionsItemSelected(RoboMenuItem(R.id.more))
        idle()
        // The move sheet lists every pantry item, so both butter and salt become IngredientCells.
        page.dialog<CommonActionSheet>().requireView().requireViewById<View>(R.id.itemMoveToGrocery).performClick()
        idle()
        val move = page.dialog<ToGroceryDialog>()
        // Save is enabled once the active grocery list has loaded too.
        waitFor { move.models().count { it is IngredientCell } == 2 && move.requireView().requireViewById<View>(R.id.buttonSave).isEnabled }
        move.requireView().requireViewById<View>(R.id.buttonSave).performClick()
        waitFor { items().size == 2 }
        // Quantities are copied as stored, with no scaling: butter keeps 500 and salt keeps 1.
        assertEquals(listOf("butter" to "500", "salt" to "1"), items().map { it.ingredientName to it.quantity }.sortedBy { it.first })

        // In the pantry, one swipe deletes salt at once, with no checked step before it.
        page.swipe(page.models().indexOf(rows().single { it.pantryIngredient.name == "salt" }))
        waitFor { runBlocking { pantry.getPantryIngredients() }.map { it.name } == listOf("butter") }
        page.onOptionsItemSelected(RoboMenuItem(R.id.more))
        idle()
        page.dialog<CommonActionSheet>().requireView().requireViewById<View>(R.id.itemClear).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Clearing needs the confirm dialog, and the test waits until both storage and the
        // rendered rows are empty.
        waitFor { runBlocking { pantry.getPantryIngredients() }.isEmpty() && rows().isEmpty() }
    }

    @Test
    fun aPantryItemSwipedAwayAndUndoneIsSwipedAwayAgainAndThePantryCleared() {
        runBlocking { pantry.insertPantryIngredients(PantryIngredient(UUID.randomUUID(), "Butter"), PantryIngredient(UUID.randomUUID(), "Rice")) }
        val activity = openTab(R.id.pantry_nav)
        val page = activity.shown<PantryNavFragment>()
        fun names() = runBlocking { pantry.getPantryIngredients() }.map { it.name }.sorted()
        fun snackbar() = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
        // Swipes Butter away, waits for its removal together with the snackbar's undo action, then
        // taps undo and waits for Butter to be stored again.
        fun swipeButterAwayAndUndo() {
            waitFor { page.models().filterIsInstance<PantryNavController.PantryIngredientEpoxyModel>().size == 2 }
            page.swipe(page.models().indexOfFirst { (it as? PantryNavController.PantryIngredientEpoxyModel)?.pantryIngredient?.name == "Butter" })
            waitFor { names() == listOf("Rice") && activity.findViewById<View>(com.google.android.material.R.id.snackbar_action)?.isShown == true }
            activity.requireViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
            waitFor { names() == listOf("Butter", "Rice") }
        }
        swipeButterAwayAndUndo()
        // The second round checks that undo still works on an item that was restored by an earlier
        // undo.
        swipeButterAwayAndUndo()

        page.onOptionsItemSelected(RoboMenuItem(R.id.more))
        idle()
        page.dialog<CommonActionSheet>().requireView().requireViewById<View>(R.id.itemClear).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { names().isEmpty() }
        // After clearing, the snackbar text is expected to read "Done".
        waitFor { snackbar() == "Done" }
    }
}
