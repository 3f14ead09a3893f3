/*
 * Robolectric tests that drive the four-page recipe editor opened from MainActivity and then check
 * what was stored through the RecipeDatabase DAO. startTheApp builds and resumes the activity
 * before each test and keeps its ActivityController, so a test can recreate the screen mid-edit;
 * after every recreate the activity field has to be replaced with the new instance before views
 * are looked up again. The helpers find views by id in fragments, move through the pager with Next
 * and the toolbar's up button, and save through a toolbar menu item. They also wait for
 * RecyclerView rows to be bound, reach the list's ItemTouchHelper callback by reflection to fake
 * drags and swipes, and answer the picture chooser through a shadowed content resolver and
 * activity result.
 */
package com.tornevia.android.recipe.ui.recipeeditor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.tornevia.android.recipe.AppHost
import com.tornevia.android.recipe.AppHost.fragments
import com.tornevia.android.recipe.AppHost.find
import com.tornevia.android.recipe.AppHost.idle
import com.tornevia.android.recipe.AppHost.tapInSheet
import com.tornevia.android.recipe.AppHost.waitFor
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.application.RecipeApplication
import com.tornevia.android.recipe.data.RecipeDifficulty
import com.tornevia.android.recipe.data.db.RecipeDatabase
import com.tornevia.android.recipe.data.model.RecipeGroup
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.common.RecipeCell
import com.tornevia.android.recipe.ui.dialogrecipesource.RecipeSourceDialog
import com.tornevia.android.recipe.ui.main.MainActivity
import com.tornevia.android.recipe.ui.navrecipe.grouplist.RecipeGroupListController
import com.tornevia.android.recipe.ui.navrecipe.grouplist.RecipeGroupListFragment
import com.tornevia.android.recipe.ui.navrecipe.recipelist.RecipeListFragment
import com.tornevia.android.recipe.ui.recipeeditor.step1.Step1Fragment
import com.tornevia.android.recipe.ui.recipeeditor.step2.Step2Fragment
import com.tornevia.android.recipe.ui.recipeeditor.step3.IngredientDialog
import com.tornevia.android.recipe.ui.recipeeditor.step3.Step3Fragment
import com.tornevia.android.recipe.ui.recipeeditor.step4.SelectStepIngredientDialog
import com.tornevia.android.recipe.ui.recipeeditor.step4.StepDialog
import com.tornevia.android.recipe.ui.recipeeditor.step4.Step4Fragment
import com.tornevia.android.recipe.ui.recipeeditor.view.ImageChooseButton
import com.tornevia.android.recipe.ui.recipegroup.RecipeGroupFragment
import java.io.ByteArrayInputStream
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = RecipeApplication::class)
class RecipeEditorTest {
    @get:Rule val host = AppHost.Host()
    /**
     * Base URL of the rule's server; the stored avatar URLs are asserted to start with it.
     */
    private val server get() = host.server
    /**
     * Kept so tests can call recreate() to simulate a configuration change.
     */
    private lateinit var screen: ActivityController<MainActivity>
    /**
     * Reassigned after each recreate(); the old instance no longer holds the live fragments.
     */
    private lateinit var activity: MainActivity

    @Before
    fun startTheApp() {
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = screen.get()
        idle()
    }

    /**
     * Resolved on every access, so it reads the database instance of the current test.
     */
    private val dao get() = GlobalContext.get().get<RecipeDatabase>().recipeDao()

    /**
     * Fails at once if the fragment has no view yet (requireView) or lacks the id (!!), rather
     * than returning null.
     */
    private inline fun <reified T : View> Fragment.view(id: Int): T = requireView().findViewById(id)!!

    /**
     * With a host fragment, its own floating button is used; without one, the activity's. Returns
     * only once the first editor page has a view.
     */
    private fun openEditor(host: Fragment? = null) {
        (host?.view<View>(R.id.floating_action_button) ?: activity.findViewById<View>(R.id.floating_action_button)!!).performClick()
        idle()
        activity.tapInSheet(R.id.itemCreateRecipe)
        waitFor { activity.find<Step1Fragment>().view != null }
    }

    /**
     * Zero-based index of the editor's current page.
     */
    private fun page() = activity.find<RecipeEditorFragment>().view<ViewPager2>(R.id.pager).currentItem
    private fun next() { activity.find<RecipeEditorFragment>().view<View>(R.id.buttonNext).performClick(); idle() }
    /**
     * Taps the toolbar's navigation button, found as its first ImageButton child.
     */
    private fun back() {
        val bar = activity.find<RecipeEditorFragment>().view<Toolbar>(R.id.app_bar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it is ImageButton }.performClick()
        idle()
    }
    /**
     * Saving is done by firing the save menu item of the fragment's toolbar.
     */
    private fun save(f: Fragment) { f.view<Toolbar>(R.id.app_bar).menu.performIdentifierAction(R.id.save, 0); idle() }

    private fun row(f: Fragment, position: Int? = null): RecyclerView.ViewHolder {
        val list = f.view<RecyclerView>(R.id.list)
        // Without a position the last row is used; in these lists that row carries the add button.
        val i = position ?: (list.adapter!!.itemCount - 1)
        // Waits until the row is laid out and bound, since findViewHolderForAdapterPosition
        // returns null before that.
        waitFor { list.findViewHolderForAdapterPosition(i) != null }
        return list.findViewHolderForAdapterPosition(i)!!
    }

    /** What a drag or swipe of the list's ItemTouchHelper hands to its callback. */
    private fun touchCallback(f: Fragment): ItemTouchHelper.Callback {
        val list = f.view<RecyclerView>(R.id.list)
        // An attached ItemTouchHelper is registered as an item decoration; single() fails unless
        // exactly one is attached.
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The callback is read from ItemTouchHelper's private field by reflection, so the test can
        // call onMove and onSwiped directly.
        return ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
    }

    /** With turn, the screen is recreated while the ingredient's dialog is open. */
    private fun editIngredient(position: Int?, name: String, quantity: String, unit: String, turn: Boolean = false) {
        val step3 = activity.find<Step3Fragment>()
        // A null position taps the add button in the last row to create a new ingredient;
        // otherwise tapping that row opens the existing ingredient.
        if (position == null) row(step3).itemView.findViewById<View>(R.id.button)!!.performClick() else row(step3, position).itemView.performClick()
        idle()
        if (turn) { activity = screen.recreate().get(); idle() }
        // Looked up only after the optional recreate, so the restored dialog is filled in, not the
        // destroyed one.
        val dialog = activity.find<IngredientDialog>()
        dialog.view<EditText>(R.id.editTextName).setText(name)
        dialog.view<EditText>(R.id.editTextQuantity).setText(quantity)
        dialog.view<EditText>(R.id.autoTextViewUnit).setText(unit)
        save(dialog)
    }

    private fun choosePicture(f: Fragment, picture: ByteArray) {
        // The URI ends with the picture's byte count, so the two pictures used here get distinct
        // URIs: 5 bytes give .../5 and 3 bytes give .../3.
        val uri = Uri.parse("content://media/external/images/media/${picture.size}")
        // Reading this URI through the content resolver returns exactly these bytes.
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(picture))
        // The first child of the ImageChooseButton is the tappable part.
        f.view<ViewGroup>(R.id.imageChooseButton).getChildAt(0).performClick()
        idle()
        // The tap must have started a chooser intent for a result; the assert fails otherwise.
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        // Answers that request with RESULT_OK and the registered URI, as a gallery would.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    private fun addStep(text: String, firstIngredient: Boolean) {
        // The add button lives in the last row of the steps list.
        row(activity.find<Step4Fragment>()).itemView.findViewById<View>(R.id.button)!!.performClick()
        idle()
        val dialog = activity.find<StepDialog>()
        dialog.view<TextInputLayout>(R.id.inputDesc).editText!!.setText(text)
        if (firstIngredient) {
            // Tapping the ingredient field opens the ingredient picker; its first row is chosen
            // and the picker saved before the step itself is saved.
            dialog.view<TextInputLayout>(R.id.inputIngredient).editText!!.performClick()
            idle()
            val select = activity.find<SelectStepIngredientDialog>()
            row(select, 0).itemView.performClick()
            save(select)
        }
        save(dialog)
    }

    private fun recipeCard(): RecipeCell {
        val list = activity.find<RecipeListFragment>().view<EpoxyRecyclerView>(R.id.list)
        waitFor { (list.adapter as EpoxyControllerAdapter).copyOfModels.any { it is RecipeCell } }
        // Exactly one recipe card is expected on the list.
        return (list.adapter as EpoxyControllerAdapter).copyOfModels.filterIsInstance<RecipeCell>().single()
    }

    @Test
    fun aRecipeIsCreatedThroughTheFourPagesWithAnUploadedImageAndThenEdited() {
        val soups = RecipeGroup(UUID.randomUUID(), "Soups")
        // The group is inserted before the editor opens so the collection picker can list it.
        runBlocking { GlobalContext.get().get<RecipeRepository>().insertRecipeGroup(soups) }
        openEditor()
        val step1 = activity.find<Step1Fragment>()
        step1.view<EditText>(R.id.editTextTitle).setText("Tomato soup")
        step1.view<View>(R.id.autoCollection).performClick()
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val collections = (ShadowDialog.getLatestDialog() as AlertDialog)
        // Clicks the first row of the picker, "Soups", then confirms with the positive button.
        collections.listView.performItemClick(collections.listView.adapter.getView(0, null, collections.listView), 0, 0)
        collections.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Soups", step1.view<EditText>(R.id.autoCollection).text.toString())
        step1.view<TextInputLayout>(R.id.textLayoutDescription).editText!!.setText("Warm")
        step1.view<View>(R.id.buttonAddSource).performClick()
        idle()
        val source = activity.find<RecipeSourceDialog>()
        source.view<EditText>(R.id.editTextName).setText("Grandma")
        source.view<EditText>(R.id.editTextURL).setText("not a link")
        source.view<View>(R.id.button).performClick()
        // An invalid URL must leave an error on the URL field instead of closing the dialog.
        assertNotNull(source.view<TextInputLayout>(R.id.inputLayoutURL).error)
        source.view<EditText>(R.id.editTextURL).setText("https://example.com/soup")
        source.view<View>(R.id.button).performClick()
        idle()
        // The head image: the chooser goes out through the activity; the gallery answers with a picture.
        val picture = byteArrayOf(1, 2, 3, 4, 5)
        choosePicture(step1, picture)
        // Waits until the editor's first-page data holds the chosen head image.
        waitFor { activity.find<RecipeEditorFragment>().getStep1data().headAvatar != null }

        next()
        // The counter shows the current page out of four.
        assertEquals("2 / 4", activity.find<RecipeEditorFragment>().view<android.widget.TextView>(R.id.textViewStepNum).text.toString())
        waitFor { activity.find<Step2Fragment>().view != null }
        // Asserted below to be stored as RecipeDifficulty.Hard.
        activity.find<Step2Fragment>().view<View>(R.id.difficultLevel3).performClick()
        activity.find<Step2Fragment>().view<View>(R.id.buttonServing).performClick()
        idle()
        // Four servings, checked against recipe.servings below.
        ShadowDialog.getLatestDialog().findViewById<NumberPicker>(R.id.pickNum)!!.value = 4
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button)!!.performClick()
        activity.find<Step2Fragment>().view<View>(R.id.buttonPrepTime).performClick()
        idle()
        val time = ShadowDialog.getLatestDialog()
        time.findViewById<NumberPicker>(R.id.pick1)!!.value = 1
        time.findViewById<NumberPicker>(R.id.pick3)!!.value = 5
        // Below, these picker values are asserted to be stored as a prepTime of 105.
        time.findViewById<View>(R.id.buttonSave)!!.performClick()
        next()
        waitFor { activity.find<Step3Fragment>().view != null }
        editIngredient(null, "Tomato", "200", "g")
        // Empty quantity and unit are expected back as null, giving "Salt null null" below.
        editIngredient(null, "Salt", "", "")
        next()
        waitFor { activity.find<Step4Fragment>().view != null }
        addStep("Chop the tomatoes", firstIngredient = true)
        addStep("Boil", firstIngredient = true) // the same ingredient in a second step
        // A new step goes to the top; dragging the first below the second puts "Chop" first again.
        val step4 = activity.find<Step4Fragment>()
        touchCallback(step4).onMove(step4.view(R.id.list), row(step4, 0), row(step4, 1))
        // The last step dragged down stops above the add-step row.
        touchCallback(step4).onMove(step4.view(R.id.list), row(step4, 1), row(step4))
        // Two more steps go again: one swiped away, one by its delete button; then "Boil" is edited.
        addStep("Serve", firstIngredient = false)
        addStep("Garnish", firstIngredient = false)
        // After the two adds the order is Garnish, Serve, Chop, Boil; swiping row 0 removes
        // "Garnish".
        touchCallback(step4).onSwiped(row(step4, 0), ItemTouchHelper.LEFT)
        idle()
        // A second tap while the row goes away deletes nothing more.
        row(step4, 0).itemView.findViewById<View>(R.id.buttonDelete)!!.run { performClick(); performClick() }
        idle()
        // The order is now Chop, Boil, so row 1 opens "Boil".
        row(step4, 1).itemView.performClick()
        idle()
        activity.find<StepDialog>().view<TextInputLayout>(R.id.inputDesc).editText!!.setText("Boil well")
        // A 3-byte picture, expected back byte for byte from the step's stored avatar.
        choosePicture(activity.find<StepDialog>(), byteArrayOf(9, 8, 7))
        waitFor { activity.find<StepDialog>().view<ImageChooseButton>(R.id.imageChooseButton).imageUri != null }
        save(activity.find<StepDialog>())
        save(activity.find<RecipeEditorFragment>())
        // The save finishes asynchronously, so the test polls until one recipe is stored.
        waitFor { runBlocking { dao.getAllRecipes() }.size == 1 }

        val recipe = runBlocking { dao.getAllRecipes() }.single()
        assertEquals("Tomato soup", recipe.name)
        assertEquals(RecipeDifficulty.Hard, recipe.difficulty)
        assertEquals(4, recipe.servings)
        assertEquals(listOf("Warm", "Grandma", "https://example.com/soup"), listOf(recipe.description, recipe.sourceName, recipe.sourceUrl))
        assertEquals(105, recipe.prepTime)
        // The head image must have been uploaded: its URL points at the rule's server, and reading
        // it returns the original 5 bytes.
        assertTrue(recipe.headAvatar!!.startsWith(server.baseUrl()))
        assertArrayEquals(picture, URL(recipe.headAvatar).readBytes())
        val ingredients = runBlocking { dao.getRecipeIngredients(recipe.id.toString()) }
        // Compared as a set, so the order of the stored ingredients does not matter.
        assertEquals(setOf("Tomato 200 g", "Salt null null"), ingredients.map { "${it.name} ${it.quantity} ${it.unit}" }.toSet())
        // Sorted by stepIndex, so the order checked is the one the drags and deletions left.
        val steps = runBlocking { dao.getRecipeSteps(recipe.id.toString()) }.sortedBy { it.step.stepIndex }
        assertEquals(listOf("Chop the tomatoes", "Boil well"), steps.map { it.step.content })
        assertArrayEquals(byteArrayOf(9, 8, 7), URL(steps[1].step.avatar).readBytes())
        // Both steps were given the first ingredient, Tomato.
        assertEquals(listOf(listOf("Tomato"), listOf("Tomato")), steps.map { s -> s.ingredients.map { it.ingredientName } })
        // Exactly one group link, to the group chosen on the first page.
        assertEquals(listOf(soups.id), runBlocking { dao.getAllRecipeGroupRecipes() }.map { it.groupId })

        // Edit from the card's sheet: a new name and another quantity, the ingredient keeps its id.
        recipeCard().onClickButton(recipe)
        idle()
        activity.tapInSheet(R.id.itemEditRecipe)
        // Waits until the editor has loaded the stored title before changing it.
        waitFor { activity.find<Step1Fragment>().view?.findViewById<EditText>(R.id.editTextTitle)?.text.toString() == "Tomato soup" }
        activity.find<Step1Fragment>().view<EditText>(R.id.editTextTitle).setText("Tomato soup II")
        // Two Next taps reach the ingredients page.
        next(); next()
        waitFor { activity.find<Step3Fragment>().view != null }
        val tomato = ingredients.first { it.name == "Tomato" }
        // The row is found by the ingredient's id in the page's current value, so the test does
        // not depend on the row order.
        val position = activity.find<Step3Fragment>().getValue()!!.indexOfFirst { it.id == tomato.id }
        // The dialog is open across a recreate, so the edit must survive restoration.
        editIngredient(position, "Tomato", "300", "g", turn = true)
        save(activity.find<RecipeEditorFragment>())
        waitFor { runBlocking { dao.getAllRecipes() }.single().name == "Tomato soup II" }
        val edited = runBlocking { dao.getRecipeIngredients(recipe.id.toString()) }
        // The same ingredient ids remain after the edit.
        assertEquals(ingredients.map { it.id }.toSet(), edited.map { it.id }.toSet())
        assertEquals("300", edited.first { it.id == tomato.id }.quantity)
        // Editing leaves the two saved steps in place.
        assertEquals(2, runBlocking { dao.getRecipeSteps(recipe.id.toString()) }.size)
    }

    @Test
    fun saveWithoutANameShowsTheErrorAndBackAsksBeforeDiscarding() {
        openEditor()
        // Saving with an empty title must put an error on the title field.
        save(activity.find<RecipeEditorFragment>())
        assertNotNull(activity.find<Step1Fragment>().view<TextInputLayout>(R.id.textLayoutTitle).error)
        next()
        // Next is refused while the title is empty, so the pager stays on page 0.
        assertEquals(0, page())

        activity.find<Step1Fragment>().view<EditText>(R.id.editTextTitle).setText("Draft")
        // The screen turns: the pages come back restored, and Next checks the first one again.
        activity = screen.recreate().get()
        idle()
        next()
        // With the restored title, Next now moves to page 1.
        assertEquals(1, page())
        back()
        assertEquals(0, page())
        // Back on the first page does not leave at once; it asks first.
        back()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(ask.isShowing)
        // Confirming discards: the editor closes and nothing is stored.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.fragments().none { it is RecipeEditorFragment })
        assertTrue(runBlocking { dao.getAllRecipes() }.isEmpty())
    }

    @Test
    fun aFailedSaveShowsItsErrorAndKeepsTheEditorOpen() {
        openEditor()
        activity.find<Step1Fragment>().view<EditText>(R.id.editTextTitle).setText("Draft")
        // Closing the database makes the save fail.
        GlobalContext.get().get<RecipeDatabase>().close()
        save(activity.find<RecipeEditorFragment>())
        // The error string formatted with an empty argument is the prefix the snackbar text has to
        // start with.
        val error = activity.getString(R.string.toast_error, "")
        waitFor { activity.find<RecipeEditorFragment>().requireView().rootView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.startsWith(error) == true }
        // After the failed save the editor is still shown.
        assertTrue(activity.fragments().any { it is RecipeEditorFragment })
    }

    @Test
    fun aRecipeCreatedFromACollectionGoesIntoIt() {
        val soups = RecipeGroup(UUID.randomUUID(), "Soups")
        runBlocking { GlobalContext.get().get<RecipeRepository>().insertRecipeGroup(soups) }
        // Opens the collections tab and then the first group, which is the one just inserted.
        activity.requireViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        idle()
        val groups = activity.find<RecipeGroupListFragment>().view<EpoxyRecyclerView>(R.id.list)
        waitFor { (groups.adapter as EpoxyControllerAdapter).copyOfModels.any { it is RecipeGroupListController.ItemCell } }
        row(activity.find<RecipeGroupListFragment>(), 0).itemView.performClick()
        idle()
        // The editor is opened from the group's page, so the new recipe is linked to that group.
        openEditor(activity.find<RecipeGroupFragment>())
        activity.find<Step1Fragment>().view<EditText>(R.id.editTextTitle).setText("Leek soup")
        save(activity.find<RecipeEditorFragment>())
        waitFor { runBlocking { dao.getAllRecipeGroupRecipes() }.isNotEmpty() }
        val link = runBlocking { dao.getAllRecipeGroupRecipes() }.single()
        assertEquals(soups.id, link.groupId)
        // The one link joins the new recipe, by its stored name, to the group.
        assertEquals("Leek soup", runBlocking { dao.getRecipe(link.recipeId.toString()) }!!.name)
    }
}
