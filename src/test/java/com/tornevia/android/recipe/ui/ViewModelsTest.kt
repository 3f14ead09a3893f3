/*
 * Builds view models directly on real repositories over RecipeDatabase.create and drives them on
 * Robolectric's main looper through await. Paged results are read through an AsyncPagingDataDiffer
 * snapshot, LiveData through .value, and one-off results by collecting resultEvent in the view
 * model's own scope. Most tests cancel the view model scopes they use, so their coroutines stop
 * before @After closes the database. One test instead starts Koin with both modules and asks it
 * for every type that presentationModule registers.
 */
package com.tornevia.android.recipe.ui

import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.paging.AsyncPagingDataDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.tornevia.android.recipe.data.db.RecipeDatabase
import com.tornevia.android.recipe.data.model.Plan
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.data.network.RecipeManagerService
import com.tornevia.android.recipe.domain.UserPreferencesRepository
import com.tornevia.android.recipe.domain.Utils
import com.tornevia.android.recipe.domain.repository.MenuRepository
import com.tornevia.android.recipe.domain.repository.PlanRepository
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.di.applicationModule
import com.tornevia.android.recipe.di.presentationModule
import com.tornevia.android.recipe.ui.epoxy.EpoxyViewItem
import com.tornevia.android.recipe.ui.navplan.PlanNavViewModel
import com.tornevia.android.recipe.ui.menu.MenuViewModel
import com.tornevia.android.recipe.ui.navmenu.MenuNavViewModel
import com.tornevia.android.recipe.ui.navgrocery.GroceryNavViewModel
import com.tornevia.android.recipe.ui.navrecipe.grouplist.RecipeGroupListViewModel
import com.tornevia.android.recipe.ui.selectrecipe.SelectRecipeViewModel
import com.tornevia.android.recipe.ui.selectrecipe.TempMenu
import com.tornevia.android.recipe.data.model.Grocery
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.domain.repository.GroceryRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Job
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.navrecipe.recipelist.RecipeListViewModel
import java.util.Calendar
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.instance.InstanceFactory
import org.koin.core.module.Module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/** The view models' own rules, through the real repositories on the database RecipeDatabase.create builds. */
@RunWith(RobolectricTestRunner::class)
class ViewModelsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = RecipeDatabase.create(app)
    private val io = Dispatchers.IO
    private val service = Retrofit.Builder().baseUrl("http://127.0.0.1/").build().create(RecipeManagerService::class.java)
    /**
     * These three repositories back every view model built here; GroceryRepository is built inside
     * its own test.
     */
    private val recipes = RecipeRepository(service, io, db)
    private val menus = MenuRepository(io, db)
    private val plans = PlanRepository(io, db)

    @After
    fun close() = db.close()

    /** Runs the main looper (view model coroutines, LiveData) until the condition holds. */
    private fun await(condition: () -> Boolean) {
        // This sets a ten-second deadline, after which check throws IllegalStateException with
        // "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // idle runs every task queued on the paused main looper. The short sleep gives
            // coroutines on Dispatchers.IO time to finish their database work before the next
            // check.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Collects the view model's search for the empty query into a differ. It returns a function
     * that reads the names the differ holds, sorted so that page order does not matter.
     */
    private fun RecipeListViewModel.shown(): () -> List<String> {
        // Items match by id and count as unchanged only when they are equal as a whole. The update
        // callbacks do nothing because only the snapshot is read.
        val differ = AsyncPagingDataDiffer(object : DiffUtil.ItemCallback<Recipe>() {
            override fun areItemsTheSame(a: Recipe, b: Recipe) = a.id == b.id
            override fun areContentsTheSame(a: Recipe, b: Recipe) = a == b
        }, object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {}
            override fun onRemoved(position: Int, count: Int) {}
            override fun onMoved(fromPosition: Int, toPosition: Int) {}
            override fun onChanged(position: Int, count: Int, payload: Any?) {}
        })
        // collectLatest drops the previous paging data when a new one arrives. The job lives in
        // viewModelScope and ends when the test cancels that scope.
        viewModelScope.launch { doSearch("").collectLatest { differ.submitData(it) } }
        return { differ.snapshot().items.map { it.name }.sorted() }
    }

    @Test
    fun koinBuildsEveryRegisteredViewModel() {
        val koin = startKoin { androidContext(app); modules(applicationModule, presentationModule) }.koin
        try {
            // The module's definitions (Module.mappings is internal to Koin; its getter is public bytecode).
            val mappings = Module::class.java.getMethod("getMappings").invoke(presentationModule) as Map<*, *>
            // Each factory's primaryType is the class Koin resolves that definition by.
            val types = mappings.values.map { (it as InstanceFactory<*>).beanDefinition.primaryType }
            // There are 22 distinct registered types, so adding or removing a view model
            // definition changes this count.
            assertEquals(22, types.distinct().size)
            // Every registered type must resolve to an instance of itself with the whole
            // application graph loaded.
            types.forEach { assertTrue(it.isInstance(koin.get<Any>(it))) }
        } finally {
            // stopKoin runs in finally, so a failed check does not leave the global context
            // running.
            stopKoin()
        }
    }

    @Test
    fun recipeListMovesRecipesToTheRecycleBinRestoresAndDeletesThem() {
        val (soup, cake) = runBlocking { listOf("soup", "cake").map { recipes.createRecipe(it, servings = 1) } }
        val list = RecipeListViewModel(recipes, menus)
        // A second view model with recycle set shows the recycle bin instead of the live list.
        val bin = RecipeListViewModel(recipes, menus).apply { recycle = true }
        val listed = list.shown()
        val recycled = bin.shown()
        await { listed() == listOf("cake", "soup") && recycled().isEmpty() }
        // doSearch returns the same flow object for the same query rather than building a new one.
        assertSame(list.doSearch(""), list.doSearch(""))

        // removeRecipe moves soup into the bin, and both differs reflect the change.
        list.removeRecipe(soup.id)
        await { listed() == listOf("cake") && recycled() == listOf("soup") }
        bin.activeRecipe(soup.id)
        await { listed() == listOf("cake", "soup") && recycled().isEmpty() }

        list.removeRecipe(cake.id)
        await { recycled() == listOf("cake") }
        // Deleting from the bin removes cake for good and records it as deleted, while soup,
        // restored earlier, stays listed.
        bin.deleteRecipe(cake.id)
        await { recycled().isEmpty() }
        assertEquals(listOf("soup"), listed())
        assertEquals(listOf(cake.id), runBlocking { db.commonDao().getDeletedRecipes() }.map { it.id })
        list.viewModelScope.cancel()
        bin.viewModelScope.cancel()
    }

    @Test
    fun planWeekStartsOnTheStoredDayAndShowsEachDaysRecipes() {
        val prefs = UserPreferencesRepository(app)
        val soup = runBlocking {
            // The start day is stored before the view model is built, so doInit reads Sunday as
            // the first day of the week.
            prefs.savePlanStartDay(Calendar.SUNDAY)
            recipes.createRecipe("soup", servings = 1)
        }
        val vm = PlanNavViewModel(plans, recipes, menus, prefs)
        fun shown() = vm.items.value.orEmpty().filterIsInstance<EpoxyViewItem.DataItem<PlanNavViewModel.ViewData>>()
        vm.doInit()
        // Seven day items appear once the week has loaded.
        await { vm.getStartDay() == Calendar.SUNDAY && shown().size == 7 }

        val days = vm.getDays()
        val now = System.currentTimeMillis()
        assertEquals(Calendar.SUNDAY, days[0].get(Calendar.DAY_OF_WEEK))
        // The first day starts at midnight: hour, minute and second sum to zero only when all
        // three are zero.
        assertEquals(0, days[0].get(Calendar.HOUR_OF_DAY) + days[0].get(Calendar.MINUTE) + days[0].get(Calendar.SECOND))
        // The current instant falls inside the week that is shown.
        assertTrue(days[0].timeInMillis <= now && now < days[6].timeInMillis + 86_400_000L)
        // The days run consecutively and wrap around. Starting on Sunday (1) they are 1 to 7;
        // starting on Saturday (7) they would be 7, 1, 2, …, 6.
        assertEquals((0..6).map { (days[0].get(Calendar.DAY_OF_WEEK) + it - 1) % 7 + 1 }, days.map { it.get(Calendar.DAY_OF_WEEK) })
        // dateRangeText holds the first and last day, each formatted by Utils.toSimpleString.
        assertEquals(Utils.toSimpleString(days[0].time) to Utils.toSimpleString(days[6].time), vm.dateRangeText.value)

        // A recipe planned on Tuesday shows under the third day, once loaded again.
        val plan = Plan(UUID.randomUUID(), Date(days[2].timeInMillis), soup.id)
        runBlocking { plans.insertPlanItems(plan) }
        vm.doRequest(true)
        await { shown().getOrNull(2)?.data?.recipes?.map { it.recipe.name } == listOf("soup") }

        vm.goToNextWeek()
        await { shown().size == 7 }
        // The next week starts exactly 7 × 86 400 000 ms after the first, and none of its days has
        // a plan.
        assertEquals(days[0].timeInMillis + 7 * 86_400_000L, vm.getDays()[0].timeInMillis)
        assertTrue(shown().all { it.data.recipes.isEmpty() })
        vm.goToPrevWeek()
        // Going back one week shows the plan on the third day again.
        await { shown().getOrNull(2)?.data?.recipes?.size == 1 }
        // deleteItem takes the plan together with its day, and the removal leaves one deleted-plan
        // record.
        vm.deleteItem(plan, days[2])
        await { shown()[2].data.recipes.isEmpty() }
        assertEquals(listOf(plan.id), runBlocking { db.commonDao().getDeletedPlans() }.map { it.id })

        // Another start day shows this week again, now from Monday.
        vm.changeStartDay(Calendar.MONDAY)
        await { vm.getStartDay() == Calendar.MONDAY && shown().size == 7 }
        val monday = vm.getDays()[0]
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK))
        // The Monday-based week also contains the current instant.
        assertTrue(monday.timeInMillis <= now && now < monday.timeInMillis + 7 * 86_400_000L)
        vm.viewModelScope.cancel()
    }

    @Test
    fun aRefreshOfTheCollectionsOrOfAMenuThatFailsStopsItsSpinner() {
        val week = MainMenu(UUID.randomUUID(), "Week", days = 2)
        runBlocking { menus.insertMenus(week) }
        // With these tables dropped, the group and menu queries throw, so every refresh below
        // fails.
        db.openHelper.writableDatabase.execSQL("drop table recipe_group")
        db.openHelper.writableDatabase.execSQL("drop table menu")
        val groups = RecipeGroupListViewModel(recipes)
        groups.doRequest(true)
        // The failed group load shows a single error item, and the refresh flag must still drop to
        // false.
        await { groups.items.value?.singleOrNull() is EpoxyViewItem.ErrorItem }
        await { groups.isRefreshing.value == false }
        val menu = MenuViewModel(week.id, menus, recipes)
        menu.doRequest(true)
        // Both menu view models must also reset isRefreshing after their loads fail.
        await { menu.isRefreshing.value == false }
        val allMenus = MenuNavViewModel(menus)
        allMenus.doRequest(true)
        await { allMenus.isRefreshing.value == false }
        groups.viewModelScope.cancel()
        menu.viewModelScope.cancel()
        allMenus.viewModelScope.cancel()
    }

    @Test
    fun aMenuLoadCutShortByARefreshReportsNoFailure() {
        val week = MainMenu(UUID.randomUUID(), "Week", days = 2)
        runBlocking { menus.insertMenus(week) }
        val vm = MenuViewModel(week.id, menus, recipes)
        val failures = mutableListOf<ViewModelResult>()
        // Collection starts before the loads, so any Failure they emit is caught.
        vm.viewModelScope.launch { vm.resultEvent.collect { if (it is ViewModelResult.Failure) failures += it } }
        vm.doRequest()
        // The forced refresh cuts the first load short, and that cancellation must not surface as
        // a Failure.
        vm.doRequest(true)
        await { vm.isRefreshing.value == false }
        assertEquals(listOf<ViewModelResult>(), failures)
        vm.viewModelScope.cancel()
    }

    @Test
    fun aSecondSaveOfChosenRecipesToAMenuIsKept() {
        val (soup, cake) = runBlocking { listOf("soup", "cake").map { recipes.createRecipe(it, servings = 1) } }
        val week = MainMenu(UUID.randomUUID(), "Week", days = 2)
        runBlocking { menus.insertMenus(week) }
        val vm = SelectRecipeViewModel(recipes, plans, menus)
        val saved = mutableListOf<ViewModelResult>()
        vm.viewModelScope.launch { vm.resultEvent.collect { if (it is ViewModelResult.Success<*>) saved += it } }
        // Soup is chosen and saved to day 1; the Success event marks that this save has finished.
        vm.onItemClick(SelectRecipeViewModel.ViewData(soup, isChecked = true))
        vm.doSaveMenu(TempMenu(week.id, 1))
        await { saved.size == 1 }
        // Soup is unchosen and cake chosen, then the selection is saved to day 2.
        vm.onItemClick(SelectRecipeViewModel.ViewData(soup, isChecked = false))
        vm.onItemClick(SelectRecipeViewModel.ViewData(cake, isChecked = true))
        vm.doSaveMenu(TempMenu(week.id, 2))
        // Day 2 must hold only cake: the second save went through, and soup is not on that day.
        await { runBlocking { menus.getMenuRecipesByDay(week.id, 2) }.map { it.recipe.name } == listOf("cake") }
        vm.viewModelScope.cancel()
    }

    @Test
    fun theDefaultGrocerySetAsDefaultAgainStaysTheDefault() {
        val groceries = GroceryRepository(io, db)
        val home = Grocery(UUID.randomUUID(), "Home", isDefault = true, isActive = true)
        val shop = Grocery(UUID.randomUUID(), "Shop")
        runBlocking { groceries.insertGrocery(home); groceries.insertGrocery(shop) }
        val vm = GroceryNavViewModel(groceries)
        // The view model is settled once its scope has no running child jobs, meaning the
        // setDefaultGrocery work is done.
        fun settled() = await { vm.viewModelScope.coroutineContext[Job]!!.children.none() }
        vm.setDefaultGrocery(shop)
        settled()
        // Exactly one list is the default after the switch: shop, and no longer home.
        assertEquals(listOf(shop.id), runBlocking { groceries.getGroceries().first() }.filter { it.grocery.isDefault }.map { it.grocery.id })
        // The list, read again, is set as default once more.
        vm.setDefaultGrocery(runBlocking { groceries.getDefaultGrocery() }!!)
        settled()
        // Setting the current default again leaves it as the default instead of clearing it.
        assertEquals(shop.id, runBlocking { groceries.getDefaultGrocery() }?.id)
    }
}
