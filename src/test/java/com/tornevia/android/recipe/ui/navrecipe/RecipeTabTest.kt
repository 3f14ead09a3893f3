/*
 * Robolectric tests that drive MainActivity through the recipe tab: searching, deleting to and
 * restoring from the recycle bin, scaling servings, cook mode, the recipe limit, and a
 * collection's whole life. Every test first inserts its recipes into the RecipeRepository resolved
 * from Koin's global context, and only then builds the activity with start(). Steps then poll the
 * UI or the repository with waitFor until the expected state shows. The shared helpers read sorted
 * recipe names from a fragment's models, flatten the texts of a view tree, and press the positive
 * button of the newest AlertDialog.
 */
package com.tornevia.android.recipe.ui.navrecipe

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.tornevia.android.recipe.AppHost
import com.tornevia.android.recipe.AppHost.find
import com.tornevia.android.recipe.AppHost.idle
import com.tornevia.android.recipe.AppHost.models
import com.tornevia.android.recipe.AppHost.tapInSheet
import com.tornevia.android.recipe.AppHost.waitFor
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.application.RecipeApplication
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.data.model.RecipeIngredient
import com.tornevia.android.recipe.data.model.RecipeStep
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.common.RecipeCell
import com.tornevia.android.recipe.ui.main.MainActivity
import com.tornevia.android.recipe.ui.navrecipe.grouplist.RecipeGroupListController
import com.tornevia.android.recipe.ui.navrecipe.recipe.CookModeDialog
import com.tornevia.android.recipe.ui.navrecipe.recipe.RecipeFragment
import com.tornevia.android.recipe.ui.navrecipe.recipelist.RecipeListFragment
import com.tornevia.android.recipe.ui.recipegroup.RecipeGroupFragment
import com.tornevia.android.recipe.ui.selectrecipe2.SelectRecipe2Controller
import com.tornevia.android.recipe.ui.selectrecipe2.SelectRecipe2Dialog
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = RecipeApplication::class)
class RecipeTabTest {
    @get:Rule val host = AppHost.Host()
    /**
     * Set only by start(); a test that reads it before calling start() fails with
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity

    /**
     * A getter rather than a stored value, so the repository is looked up in the current Koin
     * context on every access and no instance outlives a test.
     */
    private val repository get() = GlobalContext.get().get<RecipeRepository>()

    /**
     * Inserts synchronously, so the row exists before the activity is built, and returns the
     * recipe so its id can be matched later; servings defaults to 0 and servingUnit is always
     * "people", which is why the page test expects "2 people".
     */
    private fun recipe(name: String, servings: Int = 0) =
        Recipe(UUID.randomUUID(), name, servings = servings, servingUnit = "people").also {
            runBlocking { repository.insertRecipe(arrayOf(it)) }
        }

    private fun start() {
        // setup() takes the activity through create, start and resume before the first idle().
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }


    /**
     * Only RecipeCell models count and the names are sorted, so assertions do not depend on the
     * list's display order or on other model types in it.
     */
    private fun names(fragment: Fragment) = fragment.models().filterIsInstance<RecipeCell>().map { it.recipe.name }.sorted()

    /** Taps a visible row of the newest sheet or dialog fragment by view id. */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idles after the click so the dialog's effects are processed before the caller goes on.
        idle()
    }

    /**
     * Recurses through ViewGroups and keeps TextViews, which include EditTexts and buttons; runs
     * of whitespace fold to one space, so a quantity and unit split by a line break, as in
     * "100\ng", still match "100 g".
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString().replace(Regex("\\s+"), " "))
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun searchFindsOneOfThreeRecipes() {
        recipe("Tomato soup"); recipe("Apple pie"); recipe("Fried rice")
        start()
        val list = activity.find<RecipeListFragment>()
        // Waits until all three rows are loaded before searching, so the filter acts on the full
        // list.
        waitFor { names(list).size == 3 }
        list.searchAction("soup")
        waitFor { names(list) == listOf("Tomato soup") }
    }

    @Test
    fun deleteMovesARecipeToTheRecycleBinAndRestoreBringsItBack() {
        val pie = recipe("Apple pie"); recipe("Fried rice")
        start()
        val list = activity.find<RecipeListFragment>()
        waitFor { names(list).size == 2 }
        // Opens the card's action sheet for the recipe whose id matches, not simply the first row.
        list.models().filterIsInstance<RecipeCell>().first { it.recipe.id == pie.id }.onClickButton(pie)
        idle()
        activity.tapInSheet(R.id.itemDeleteRecipe)
        confirm()
        waitFor { names(list) == listOf("Fried rice") }

        // Selects the drawer's recycle item; the list shown afterwards is a new
        // RecipeListFragment, which is why it is looked up again below.
        activity.requireViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.recycle, 0)
        idle()
        val bin = activity.find<RecipeListFragment>()
        waitFor { names(bin) == listOf("Apple pie") }
        bin.models().filterIsInstance<RecipeCell>().first().onClickButton(pie)
        idle()
        activity.tapInSheet(R.id.itemRestore)
        waitFor { names(bin).isEmpty() }
        // Restoring must leave the stored recipe active; the !! fails the test if the row no
        // longer exists.
        assertEquals(true, runBlocking { repository.getRecipe(pie.id)!!.isActive })
    }

    @Test
    @Config(qualifiers = "w411dp-h1200dp")
    fun theRecipePageScalesIngredientsWithServings() {
        val soup = recipe("Tomato soup", servings = 2)
        runBlocking {
            // One ingredient of 100 g for a recipe of 2 servings.
            repository.insertRecipeIngredients(arrayOf(RecipeIngredient(UUID.randomUUID(), soup.id, "Tomato", "100", "g", null)))
        }
        start()
        val list = activity.find<RecipeListFragment>()
        waitFor { names(list).size == 1 }
        list.models().filterIsInstance<RecipeCell>().first().onClickRecipeCard(soup)
        idle()
        val page = activity.find<RecipeFragment>()
        waitFor { texts(page.requireView()).contains("100 g") }
        assertTrue(texts(page.requireView()).contains("2 people"))
        val plus = page.requireView().findViewById<View>(R.id.buttonServingPlus)!!
        // Two taps raise the servings from 2 to 4, so the 100 g for 2 servings is expected to
        // scale to 200 g.
        plus.performClick(); idle(); plus.performClick(); idle()
        waitFor { texts(page.requireView()).contains("200 g") }
        assertTrue(texts(page.requireView()).contains("4 people"))
    }

    @Test
    fun cookModeShowsOnePagePerStep() {
        val soup = recipe("Tomato soup")
        runBlocking {
            // mapIndexed gives the steps indices 0 and 1 in the order "Chop", "Boil".
            repository.insertRecipeSteps(arrayOf("Chop", "Boil").mapIndexed { i, text -> RecipeStep(UUID.randomUUID(), soup.id, i, null, text) }.toTypedArray())
        }
        start()
        val list = activity.find<RecipeListFragment>()
        waitFor { names(list).size == 1 }
        list.models().filterIsInstance<RecipeCell>().first().onClickRecipeCard(soup)
        idle()
        val page = activity.find<RecipeFragment>()
        val startCook = page.requireView().findViewById<View>(R.id.buttonStartCook)!!
        // The start button is only tapped once it has become visible.
        waitFor { startCook.visibility == View.VISIBLE }
        startCook.performClick()
        idle()
        val pager = activity.find<CookModeDialog>().requireView().findViewById<ViewPager2>(R.id.pager)!!
        // One pager page per stored step: two steps, two pages.
        assertEquals(2, pager.adapter!!.itemCount)
        waitFor { texts(pager).contains("Chop") }
        // Jumps to the second page without smooth scrolling, so no animation has to finish first.
        pager.setCurrentItem(1, false)
        waitFor { texts(pager).contains("Boil") }
    }

    @Test
    fun theThirtiethRecipeAsksForTheFullVersion() {
        // Thirty recipes already exist before the create action is tried.
        repeat(30) { recipe("Recipe $it") }
        start()
        activity.findViewById<View>(R.id.floating_action_button)!!.performClick()
        idle()
        activity.tapInSheet(R.id.itemCreateRecipe)
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The message is passed as the failure text, so a failing run shows what the dialog said.
        assertTrue(message, message.contains("30"))
    }

    @Test
    fun aCollectionIsCreatedARecipeSelectedIntoItAndRemoved() {
        val pie = recipe("Apple pie")
        start()
        activity.findViewById<View>(R.id.floating_action_button)!!.performClick()
        idle()
        activity.tapInSheet(R.id.itemCreateCollection)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.editText)!!.setText("Desserts")
        confirm()
        // The group's creation is checked in the repository rather than on screen.
        waitFor { runBlocking { repository.getRecipeGroupWithRecipesFlow().first().any { it.group.name == "Desserts" } } }

        // Tab index 1 holds the collections list.
        activity.requireViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        idle()
        val groups = activity.find<com.tornevia.android.recipe.ui.navrecipe.grouplist.RecipeGroupListFragment>()
        waitFor { groups.models().any { it is RecipeGroupListController.ItemCell } }
        (groups.requireView().findViewById<RecyclerView>(R.id.list)!!.findViewHolderForAdapterPosition(0)!!.itemView).performClick()
        idle()
        val group = activity.find<RecipeGroupFragment>()
        waitFor { group.models().isNotEmpty() }

        // The floating button of the group's own page, not the activity's.
        group.requireView().findViewById<View>(R.id.floating_action_button)!!.performClick()
        idle()
        activity.tapInSheet(R.id.itemSelectRecipe)
        val select = activity.find<SelectRecipe2Dialog>()
        waitFor { select.models().any { it is SelectRecipe2Controller.RecipeCell } }
        select.requireView().findViewById<RecyclerView>(R.id.list)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        // The tappable view is a child with id button inside buttonSave.
        select.requireView().findViewById<View>(R.id.buttonSave)!!.findViewById<View>(R.id.button)!!.performClick()
        waitFor { names(group) == listOf("Apple pie") }

        group.models().filterIsInstance<RecipeCell>().first().onClickButton(pie)
        idle()
        activity.tapInSheet(R.id.itemRemove)
        confirm()
        waitFor { names(group).isEmpty() }

        // The overflow action is sent straight to the fragment with a fake menu item instead of a
        // toolbar tap.
        group.onOptionsItemSelected(RoboMenuItem(R.id.more))
        idle()
        activity.tapInSheet(R.id.itemRename)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.editText)!!.setText("Cakes")
        confirm()
        // Exactly one group must remain, now named "Cakes".
        waitFor { runBlocking { repository.getRecipeGroupWithRecipesFlow().first() }.map { it.group.name } == listOf("Cakes") }
        group.onOptionsItemSelected(RoboMenuItem(R.id.more))
        idle()
        activity.tapInSheet(R.id.itemDelete)
        confirm()
        // Deleting the only group leaves the repository with none.
        waitFor { runBlocking { repository.getRecipeGroupWithRecipesFlow().first() }.isEmpty() }
    }
}
