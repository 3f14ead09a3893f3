/*
 * Tests ParseWebSiteViewModel on its own, with a real RecipeRepository over a fresh RecipeDatabase
 * and RecipeSite serving the page. A collector started in init appends every resultEvent to
 * events. result() pumps the main looper until a non-Loading result arrives, returns the first
 * such result and clears the list, so each call consumes one outcome. Tests either call startParse
 * with a link or call the per-site parse functions on hand-built Jsoup documents. close cancels
 * the view model's scope first, which stops the collector before the server and the database go
 * away.
 */
package com.tornevia.android.recipe.ui.searchrecipe

import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.db.RecipeDatabase
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.data.network.RecipeManagerService
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import kotlinx.coroutines.Dispatchers
import org.jsoup.Jsoup
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/** Parsing a supported site's page (served by [RecipeSite]) into a saved recipe. */
@RunWith(RobolectricTestRunner::class)
class ParseWebSiteViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = RecipeDatabase.create(app)
    /**
     * Retrofit requires a base URL that ends with a slash. No converter is added, so only the
     * service interface is built here.
     */
    private val service = Retrofit.Builder().baseUrl("http://127.0.0.1/").build().create(RecipeManagerService::class.java)
    private val recipes = RecipeRepository(service, Dispatchers.IO, db)
    private val vm = ParseWebSiteViewModel(app, recipes)
    /**
     * The collector appends to this list on the main thread, and result() reads it between idles
     * of that thread.
     */
    private val events = mutableListOf<ViewModelResult>()
    private val site = RecipeSite()
    private val pageUrl = site.url

    init {
        // This is launched in init so collection is running before any test starts a parse.
        // viewModelScope dispatches on the main thread, which Robolectric runs only when its
        // looper is idled.
        vm.viewModelScope.launch { vm.resultEvent.collect { events += it } }
    }

    @After
    fun close() {
        vm.viewModelScope.cancel()
        site.stop()
        db.close()
    }

    /** Runs the main looper until the view model sends a result other than Loading, and takes it. */
    private fun result(): ViewModelResult {
        // The wait gives up after 10 seconds. check then throws IllegalStateException with the
        // message "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (events.none { it !is ViewModelResult.Loading }) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            // Parsing runs on other dispatchers, so the short sleep gives that work time to post
            // its result back before the next idle.
            Thread.sleep(10)
        }
        // Clearing drops the Loading events and any later results as well, so the next call waits
        // for a fresh outcome.
        return events.first { it !is ViewModelResult.Loading }.also { events.clear() }
    }

    private fun success() = result().let {
        // Anything but Success fails the test, and a Failure's error is passed as the cause so the
        // report shows why parsing failed.
        it as? ViewModelResult.Success<*> ?: throw AssertionError(it.toString(), (it as? ViewModelResult.Failure)?.error)
    }

    private fun count() = runBlocking { recipes.getRecipesCount() }

    @Test
    fun pageIsSavedWithIngredientsAndStepsAndTheSamePageAgainAsksFirst() {
        vm.startParse(pageUrl)
        val parsed = success()
        assertEquals(ParseWebSiteViewModel.TAG_PARSE, parsed.tag)
        val saved = runBlocking { recipes.getRecipe((parsed.body as Recipe).id)!! }
        assertEquals(listOf("Tomato and egg", "A quick supper.", "下厨房", pageUrl),
            listOf(saved.name, saved.description, saved.sourceName, saved.sourceUrl))
        val (ingredients, steps) = runBlocking { recipes.getRecipeIngredients(saved.id) to recipes.getRecipeSteps(saved.id) }
        // Ingredients are compared as a set, so their stored order does not matter. Each one is
        // split into name, quantity and unit.
        assertEquals(setOf(listOf("Egg", "2", "个"), listOf("Tomato", "300", "g")),
            ingredients.map { listOf(it.name, it.quantity, it.unit) }.toSet())
        // Steps are sorted by stepIndex, which must start at 1 and follow the page's order.
        assertEquals(listOf(1 to "Beat the eggs.", 2 to "Fry them with the tomato."),
            steps.map { it.step.stepIndex to it.step.content }.sortedBy { it.first })

        // The same page again: nothing is added until the user says so.
        vm.startParse(pageUrl)
        val same = success()
        // A second parse of the same page returns the stored recipe under ALREADY_HAS_SAME_RECIPE
        // and saves nothing.
        assertEquals(ParseWebSiteViewModel.ALREADY_HAS_SAME_RECIPE, same.tag)
        assertEquals(saved.id, (same.body as Recipe).id)
        assertEquals(1, count())
        // doPendingParse finishes the parse that was held back, so a second recipe is saved with a
        // new id and the count goes from 1 to 2.
        vm.doPendingParse()
        val again = success()
        assertEquals(ParseWebSiteViewModel.TAG_PARSE, again.tag)
        assertNotEquals(saved.id, (again.body as Recipe).id)
        assertEquals(2, count())
    }

    @Test
    fun twelveStepNumbersTipsWithoutAnIntroAndAnAmountNamingItsUnitTwiceAreReadAsWritten() {
        // This builds twelve steps headed "Step n/12", so that two-digit step numbers such as 10
        // to 12 must come out as indexes 10 to 12.
        val steps = (1..12).joinToString("") { "<div class='step'><div class='sub-headline'>Step $it/12</div><p class='text'>Do $it.</p></div>" }
        val doc = Jsoup.parse("<h1 class='recipe-title'>Stew</h1><div class='recipe-steps'>$steps</div>")
        // The site parser is called directly on Dispatchers.IO with a hand-built document. Its
        // outcome still arrives through resultEvent, so success() can read it.
        vm.viewModelScope.launch(Dispatchers.IO) { vm.parseChuFangGuShi(doc, "http://chufanggushi.example/recipes/stew", ParseWebSiteViewModel.Site.CHU_FANG_GU_SHI) }
        val saved = success().body as Recipe
        val stored = runBlocking { recipes.getRecipeSteps(saved.id) }.map { it.step.stepIndex to it.step.content }
        assertEquals((1..12).map { it to "Do $it." }, stored.sortedBy { it.first })

        // This page has a tip and no intro, and its one ingredient cell puts the unit both after
        // the number and again inside brackets.
        val page = Jsoup.parse("<h1 class='page-title'>Eggs</h1><div class='recipe-show'><div class='ings'><table><tr><td class='name'>Egg</td>" +
            "<td class='unit'>1个（大个）</td></tr></table></div></div><div class='tip-container'><div class='tip'>Use fresh eggs.</div></div>")
        vm.viewModelScope.launch(Dispatchers.IO) { vm.parseXiaChuFang(page, "http://www.xiachufang.com/recipe/2/", ParseWebSiteViewModel.Site.XIA_CHU_FANG) }
        val eggs = runBlocking { recipes.getRecipe((success().body as Recipe).id)!! }
        // With no intro, the description is still the two-newline separator followed by the tip
        // heading and the tip.
        assertEquals("\n\n小贴士\nUse fresh eggs.", eggs.description)
        // The unit cell is split at the first non-digit, so "1个（大个）" gives quantity "1" and keeps
        // the whole remainder as the unit.
        assertEquals(listOf("1" to "个（大个）"), runBlocking { recipes.getRecipeIngredients(eggs.id) }.map { it.quantity to it.unit })
    }

    @Test
    fun unsupportedHostMalformedLinkAndFullRecipeBookStopBeforeReadingAPage() {
        vm.startParse("http://www.example.org/recipe/1")
        assertEquals(listOf(ParseWebSiteViewModel.TAG_PARSE_URI, app.getString(R.string.parse_unsupport_site_exception)),
            (result() as ViewModelResult.Failure).let { listOf(it.tag, it.error?.message) })
        vm.startParse("not a link")
        assertEquals(listOf(ParseWebSiteViewModel.TAG_PARSE_URI, app.getString(R.string.parse_invalid_uri_exception)),
            (result() as ViewModelResult.Failure).let { listOf(it.tag, it.error?.message) })

        // Thirty recipes are stored, and with these in place the next parse must fail with the
        // "maxRecipeCount" result.
        runBlocking { repeat(30) { recipes.createRecipe("recipe $it", servings = 1) } }
        vm.startParse(pageUrl)
        assertEquals(ViewModelResult.Failure(null, "maxRecipeCount"), result())
        // No request reached the server, so all three failures are decided before the page is
        // fetched.
        assertEquals(0, site.requests)
    }
}
