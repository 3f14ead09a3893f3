package com.tornevia.android.recipe.ui.navplan

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.airbnb.epoxy.CarouselModel_
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tornevia.android.recipe.AppHost
import com.tornevia.android.recipe.AppHost.idle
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
import com.tornevia.android.recipe.ui.main.MainActivity
import com.tornevia.android.recipe.ui.menu.MenuController
import com.tornevia.android.recipe.ui.menu.MenuFragment
import com.tornevia.android.recipe.ui.moverecipe.ui.IngredientCell
import com.tornevia.android.recipe.ui.moverecipe.ToGroceryDialog
import com.tornevia.android.recipe.ui.navmenu.MenuNavFragment
import com.tornevia.android.recipe.ui.navrecipe.PlanAddRecipeDialog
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
import org.robolectric.shadows.ShadowDialog
import stubs.server.ReplacementServer
import java.util.Calendar
import java.util.Date
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = RecipeApplication::class)
class PlanAndMenuTabsTest {
    private lateinit var server: ReplacementServer
    private val recipes get() = GlobalContext.get().get<RecipeRepository>()
    private val plans get() = GlobalContext.get().get<PlanRepository>()
    private val menus get() = GlobalContext.get().get<MenuRepository>()
    private val monday = PlanNavViewModel.weekStartOf(Calendar.getInstance(), Calendar.MONDAY)

    @Before
    fun startTheHost() {
        server = AppHost.start()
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

    private fun Fragment.sheetRow(id: Int) {
        idle()
        dialog<CommonActionSheet>().requireView().requireViewById<View>(id).performClick()
        idle()
    }

    private fun Fragment.models() = (requireView().requireViewById<EpoxyRecyclerView>(R.id.list).adapter as EpoxyControllerAdapter).copyOfModels

    /** The plan list's recipe names, by day of the week. */
    private fun PlanNavFragment.week(): Map<Int, List<String>> {
        val models = models()
        var day = 0
        val week = mutableMapOf<Int, List<String>>()
        models.forEach {
            if (it is PlanNavController.HeaderCell) day = it.date.get(Calendar.DAY_OF_WEEK)
            if (it is CarouselModel_) week[day] = it.models().map { cell -> (cell as PlanNavController.ItemCell).item.recipe.name }
        }
        return week
    }

    private fun planOnMonday(vararg names: String) = runBlocking {
        names.map { recipes.createRecipe(it, servings = 1, tempIngredients = listOf(TempIngredient(name = "$it salt", quantity = "2", unit = "g"))) }
            .onEach { plans.insertPlanItems(Plan(UUID.randomUUID(), Date(monday.timeInMillis), it.id)) }
    }

    @Test
    fun planAndMenuTabsOpenFromTheBottomNavigation() {
        val activity = openTab(R.id.plan_nav)
        assertEquals(R.id.planNavFragment, activity.currentNavController!!.value!!.currentDestination!!.id)
        waitFor { activity.shown<PlanNavFragment>().week().isEmpty() && activity.requireViewById<android.widget.TextView>(R.id.textViewDate).text.isNotEmpty() }
        activity.requireViewById<BottomNavigationView>(R.id.bottom_nav_view).requireViewById<View>(R.id.menu_nav).performClick()
        idle()
        assertEquals(R.id.menuNavFragment, activity.currentNavController!!.value!!.currentDestination!!.id)
    }

    @Test
    fun twoRecipesOnMondayAndOneMovedToTuesday() {
        planOnMonday("soup", "cake")
        val plan = openTab(R.id.plan_nav).shown<PlanNavFragment>()
        waitFor { plan.week()[Calendar.MONDAY]?.sorted() == listOf("cake", "soup") }

        val cake = plan.models().filterIsInstance<CarouselModel_>().flatMap { it.models() }
            .map { (it as PlanNavController.ItemCell).item }.single { it.recipe.name == "cake" }
        plan.onClickItemButton(cake, monday)
        plan.sheetRow(R.id.itemChangeDay)
        val days = plan.dialog<PlanAddRecipeDialog>().requireView()
        waitFor { days.requireViewById<android.widget.TextView>(R.id.textViewDate).text.isNotEmpty() }
        days.requireViewById<CheckBox>(R.id.checkbox2).isChecked = true
        days.requireViewById<View>(R.id.button).performClick()
        waitFor { plan.week() == mapOf(Calendar.MONDAY to listOf("soup"), Calendar.TUESDAY to listOf("cake")) }
    }

    @Test
    fun aThreeDayMenuCopiedUnderANewNameKeepsItsRecipes() {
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
        page.onOptionsItemSelected(RoboMenuItem(R.id.more))
        page.sheetRow(R.id.itemCopyMenu)
        idle()
        val input = page.dialog<SingleInputDialog>().dialog as AlertDialog
        input.findViewById<EditText>(R.id.editText)!!.setText("Week copy")
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        fun names(menu: MainMenu) = runBlocking { (1..3).map { day -> menus.getMenuRecipesByDay(menu.id, day).map { it.recipeName } } }
        waitFor { runBlocking { menus.getMenusFlow().first() }.any { it.name == "Week copy" } }
        val copy = runBlocking { menus.getMenusFlow().first() }.single { it.name == "Week copy" }
        assertEquals(3, copy.days)
        assertEquals(listOf(listOf("soup"), emptyList(), listOf("cake")), names(copy))
        assertEquals(names(week), names(copy))
    }

    @Test
    fun aDaysRecipesAddedToGroceriesAppearInTheGroceryList() {
        val groceries = GlobalContext.get().get<GroceryRepository>()
        runBlocking { groceries.insertGrocery(Grocery(UUID.randomUUID(), "Weekly", isDefault = true, isActive = true)) }
        planOnMonday("soup", "cake")
        val plan = openTab(R.id.plan_nav).shown<PlanNavFragment>()
        waitFor { plan.week()[Calendar.MONDAY]?.size == 2 }

        plan.onOptionsItemSelected(RoboMenuItem(R.id.more))
        plan.sheetRow(R.id.itemMoveToGrocery)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val toGrocery = plan.dialog<ToGroceryDialog>()
        waitFor { toGrocery.models().count { it is IngredientCell } == 2 }
        toGrocery.requireView().requireViewById<View>(R.id.buttonSave).performClick()
        waitFor { runBlocking { groceries.getActiveGroceryIngredientsFlow().first() }.size == 2 }
        assertEquals(listOf("cake salt" to "2", "soup salt" to "2"),
            runBlocking { groceries.getActiveGroceryIngredientsFlow().first() }.map { it.ingredientName to it.quantity }.sortedBy { it.first })
    }
}
