package com.tornevia.android.recipe.ui.navgrocery

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tornevia.android.recipe.AppHost
import com.tornevia.android.recipe.AppHost.idle
import com.tornevia.android.recipe.AppHost.waitFor
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.application.RecipeApplication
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
import com.tornevia.android.recipe.ui.main.MainActivity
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import stubs.server.ReplacementServer
import java.util.Calendar
import java.util.Date
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = RecipeApplication::class)
class GroceryAndPantryTabsTest {
    private lateinit var server: ReplacementServer
    private val groceries get() = GlobalContext.get().get<GroceryRepository>()
    private val pantry get() = GlobalContext.get().get<PantryRepository>()
    private val home = Grocery(UUID.randomUUID(), "Home", isDefault = true, isActive = true)

    @Before
    fun startTheHost() {
        server = AppHost.start()
        runBlocking { groceries.insertGrocery(home) }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }


    private fun openTab(tab: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.requireViewById<BottomNavigationView>(R.id.bottom_nav_view).requireViewById<View>(tab).performClick()
        idle()
        return activity
    }

    private inline fun <reified F : Fragment> MainActivity.shown(): F = supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<F>().single { it.isVisible }

    private inline fun <reified D : DialogFragment> Fragment.dialog(): D =
        childFragmentManager.fragments.filterIsInstance<D>().last()

    private fun Fragment.models() = (requireView().requireViewById<EpoxyRecyclerView>(R.id.list).adapter as EpoxyControllerAdapter).copyOfModels

    private fun items() = runBlocking { groceries.getActiveGroceryIngredientsFlow().first() }

    @Test
    fun groceryAndPantryTabsOpenFromTheBottomNavigation() {
        val activity = openTab(R.id.grocery_nav)
        assertEquals(R.id.groceryNavFragment, activity.currentNavController!!.value!!.currentDestination!!.id)
        waitFor { activity.title == "Home" || activity.appBar.title == "Home" }
        activity.requireViewById<BottomNavigationView>(R.id.bottom_nav_view).requireViewById<View>(R.id.pantry_nav).performClick()
        idle()
        assertEquals(R.id.pantryNavFragment, activity.currentNavController!!.value!!.currentDestination!!.id)
    }

    @Test
    fun aRecipeWithThreeIngredientsMovedToGroceriesAtDoubleServings() {
        val monday = PlanNavViewModel.weekStartOf(Calendar.getInstance(), Calendar.MONDAY)
        runBlocking {
            val soup = GlobalContext.get().get<RecipeRepository>().createRecipe("soup", servings = 1,
                tempIngredients = listOf("salt" to "2", "leek" to "3", "pepper" to "a pinch").map { TempIngredient(name = it.first, quantity = it.second) })
            GlobalContext.get().get<PlanRepository>().insertPlanItems(Plan(UUID.randomUUID(), Date(monday.timeInMillis), soup.id))
        }
        val plan = openTab(R.id.plan_nav).shown<PlanNavFragment>()
        waitFor { plan.models().any { it is com.airbnb.epoxy.CarouselModel_ } }
        val soup = plan.models().filterIsInstance<com.airbnb.epoxy.CarouselModel_>().single().models().single() as PlanNavController.ItemCell
        plan.onClickItemButton(soup.item, monday)
        idle()
        plan.dialog<CommonActionSheet>().requireView().requireViewById<View>(R.id.itemAddTo).performClick()
        idle()
        plan.dialog<RecipeCellAddToActionSheet>().requireView().requireViewById<View>(R.id.itemGrocery).performClick()
        idle()
        val move = plan.dialog<ToGroceryDialog>()
        waitFor { move.models().count { it is IngredientCell } == 3 }
        waitFor { move.requireView().findViewById<View>(R.id.buttonServingPlus) != null }
        move.requireView().requireViewById<View>(R.id.buttonServingPlus).performClick()
        idle()
        assertEquals("2", move.requireView().requireViewById<TextView>(R.id.textViewServing).text.toString())
        move.requireView().requireViewById<View>(R.id.buttonSave).performClick()
        waitFor { items().size == 3 }
        assertEquals(listOf("leek" to "6", "pepper" to "a pinch", "salt" to "4"), items().map { it.ingredientName to it.quantity }.sortedBy { it.first })
    }

    @Test
    fun twoCheckedItemsMovedToThePantry() {
        runBlocking {
            groceries.insertGroceryIngredients(*listOf("milk" to true, "eggs" to true, "rice" to false).map { (name, checked) ->
                GroceryIngredient(UUID.randomUUID(), home.id, name, isChecked = checked)
            }.toTypedArray())
        }
        val page = openTab(R.id.grocery_nav).shown<GroceryNavFragment>()
        waitFor { page.models().count { it is GroceryNavController.IngredientEpoxyModel } == 3 }
        page.showCheckedItemsActions()
        idle()
        page.dialog<CommonActionSheet>().requireView().requireViewById<View>(R.id.itemMoveToPantry).performClick()
        waitFor { items().map { it.ingredientName } == listOf("rice") }
        assertEquals(listOf("eggs", "milk"), runBlocking { pantry.getPantryIngredients() }.map { it.name }.sorted())
    }

    @Test
    fun aPantryItemPastItsExpiryDateIsShownAsExpired() {
        val day = 86_400_000L
        runBlocking {
            pantry.insertPantryIngredients(
                PantryIngredient(UUID.randomUUID(), "yogurt", expireDate = Date(System.currentTimeMillis() - day)),
                PantryIngredient(UUID.randomUUID(), "cheese", expireDate = Date(System.currentTimeMillis() + 7 * day)))
        }
        val page = openTab(R.id.pantry_nav).shown<PantryNavFragment>()
        val list = page.requireView().requireViewById<RecyclerView>(R.id.list)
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
        page.onOptionsItemSelected(RoboMenuItem(R.id.add))
        idle()
        page.dialog<GroceriesDialog>().requireView().requireViewById<View>(R.id.button).performClick()
        idle()
        val input = page.dialog<GroceriesDialog>().childFragmentManager.fragments.filterIsInstance<SingleInputDialog>().single().dialog as AlertDialog
        input.findViewById<EditText>(R.id.editText)!!.setText("Party")
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { runBlocking { groceries.getActiveGroceryFlow().first() }?.name == "Party" }

        waitFor { page.getCurrentGrocery()?.name == "Party" }
        page.onOptionsItemSelected(RoboMenuItem(R.id.more))
        idle()
        page.dialog<GroceryActionsDialog>().requireView().requireViewById<View>(R.id.itemDefault).performClick()
        waitFor { runBlocking { groceries.getDefaultGrocery() }?.name == "Party" }
        assertEquals(listOf("Home" to false, "Party" to true),
            runBlocking { groceries.getGroceries().first() }.map { it.grocery.name to it.grocery.isDefault }.sortedBy { it.first })
    }
}
