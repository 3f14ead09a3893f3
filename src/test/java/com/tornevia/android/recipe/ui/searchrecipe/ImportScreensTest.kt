/*
 * Drives MainActivity under Robolectric through four ways of bringing in a recipe: a link typed on
 * the parse screen, a link shared by an ACTION_SEND intent, a site picked from the search list and
 * read from its web view, and a link offered from the clipboard. Each saving path is checked the
 * same way, with saved querying the repository and the success snackbar shown. Every test gets its
 * own RecipeSite, whose server tearDown stops. start builds the activity and runs idle before
 * returning it.
 */
package com.tornevia.android.recipe.ui.searchrecipe

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import com.tornevia.android.recipe.AppHost
import com.tornevia.android.recipe.AppHost.idle
import com.tornevia.android.recipe.AppHost.waitFor
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.RecipeNavDirections
import com.tornevia.android.recipe.application.RecipeApplication
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.common.SpinnerButton
import com.tornevia.android.recipe.ui.main.MainActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Importing a recipe through the app's screens, from a supported site's page served by [RecipeSite]. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RecipeApplication::class)
class ImportScreensTest {
    @get:Rule val host = AppHost.Host()
    /**
     * JUnit makes a new test-class instance for each test method, so each test has its own server
     * on its own port.
     */
    private val site = RecipeSite()

    @After
    fun tearDown() {
        // A delay of 0 closes the server at once, without waiting for open exchanges to finish.
        site.stop()
    }

    /**
     * setup() takes the activity through create, start and resume. A null intent gives the default
     * launch, and a share intent is handed on as the launch intent.
     */
    private fun start(intent: Intent? = null): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }

    /**
     * This is true only when the repository holds a recipe with this exact title and the site's
     * url as its source. The title must therefore match the served page.
     */
    private fun saved() = runBlocking { GlobalContext.get().get<RecipeRepository>().getRecipe("Tomato and egg", site.url) } != null

    /**
     * This returns null when no snackbar view is present.
     */
    private fun MainActivity.snackbarText() = findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /**
     * Each !! throws if there is no nav controller or no current destination yet.
     */
    private val MainActivity.destination get() = currentNavController!!.value!!.currentDestination!!.id

    @Test
    fun aPastedLinkIsSavedFromTheParseScreenAndABadOneMarksTheField() {
        val activity = start()
        // A null argument opens the parse screen with an empty field.
        activity.currentNavController!!.value!!.navigate(RecipeNavDirections.actionToParseUriFragment(null))
        idle()
        val field = activity.requireViewById<EditText>(R.id.editText)
        // SpinnerButton wraps an inner Button with the id button, and that inner view is the one
        // that takes the click.
        val save = activity.requireViewById<SpinnerButton>(R.id.buttonSave).requireViewById<Button>(R.id.button)
        field.setText("not a link")
        save.performClick()
        val layout = activity.requireViewById<TextInputLayout>(R.id.textInputLayout)
        // A string that is not a link must put the invalid-link message on the TextInputLayout
        // rather than save anything.
        waitFor { layout.error == activity.getString(R.string.parse_invalid_uri_exception) }

        field.setText(site.url)
        save.performClick()
        waitFor { saved() && activity.snackbarText() == activity.getString(R.string.toast_success) }
        // After a good link is saved, the earlier error must be cleared from the field.
        assertEquals(null, layout.error)
    }

    @Test
    fun aSharedLinkOpensTheParseScreenFilledIn() {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, site.url)
        val handlers = RuntimeEnvironment.getApplication().packageManager.queryIntentActivities(share, 0)
        // The manifest must make MainActivity the only activity that answers a plain-text share.
        assertEquals(listOf(MainActivity::class.java.name), handlers.map { it.activityInfo.name })
        val activity = start(share)
        assertEquals(R.id.parseUriFragment, activity.destination)
        // Launched with the share intent, the activity lands on the parse screen with the shared
        // link already in the field.
        assertEquals(site.url, activity.requireViewById<EditText>(R.id.editText).text.toString())
    }

    @Test
    fun aSupportedSiteOpensInTheBrowserAndItsPageIsSaved() {
        val activity = start()
        activity.requireViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.search, 0)
        idle()
        val list = activity.requireViewById<RecyclerView>(R.id.list)
        // The search list must hold exactly 16 entries, and the first one is clicked next.
        assertEquals(16, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals(R.id.webSiteParseFragment, activity.destination)
        val browser = activity.requireViewById<WebView>(R.id.webview)
        // Robolectric's WebView shadow records the last URL it was asked to load, so the picked
        // site's home page can be checked without a network.
        assertEquals("https://www.xiachufang.com/", shadowOf(browser).lastLoadedUrl)

        // This points the web view at the served recipe page before the save button is pressed.
        browser.loadUrl(site.url)
        activity.requireViewById<Button>(R.id.buttonSave).performClick()
        waitFor { saved() && activity.snackbarText() == activity.getString(R.string.toast_success) }
    }

    @Test
    fun aCopiedLinkIsOfferedAndSaved() {
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The link is copied before the activity starts, so the check made at launch finds it.
        clipboard.setPrimaryClip(ClipData.newPlainText("", site.url))
        val activity = start()
        // This advances the main looper's clock by 500 ms, so a snackbar the activity posts with a
        // delay of up to that long appears before the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(activity.getString(R.string.save_link_from_clipboard, site.url), activity.snackbarText())
        activity.requireViewById<Button>(com.google.android.material.R.id.snackbar_action).performClick()
        waitFor { saved() && activity.snackbarText() == activity.getString(R.string.toast_success) }
        // Once the link is saved, the clipboard's first item reads as empty text, so the same link
        // is not offered again.
        assertEquals("", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
