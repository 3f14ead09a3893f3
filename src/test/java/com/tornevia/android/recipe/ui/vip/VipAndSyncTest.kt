/*
 * Runs MainActivity and SyncWorker under Robolectric against the server exposed by the
 * AppHost.Host rule and against the objects in Koin's global context. signIn registers an account
 * through LoginRepository, optionally marks it VIP on the server, and stores it in preferences, so
 * it must run before start builds the activity that reads it. The sync tests call
 * SyncWorker.doWork directly with hand-built WorkerParameters. They then inspect preferences, the
 * broadcasts and notifications Robolectric records, and the databases. install swaps the database
 * behind CommonRepository in Koin, so that back-to-back worker runs act as different installs
 * sharing one account.
 */
package com.tornevia.android.recipe.ui.vip

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.room.Room
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import com.google.android.material.navigation.NavigationView
import com.tornevia.android.recipe.AppHost
import com.tornevia.android.recipe.AppHost.idle
import com.tornevia.android.recipe.AppHost.waitFor
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.application.RecipeApplication
import com.tornevia.android.recipe.data.db.RecipeDatabase
import com.tornevia.android.recipe.data.network.NetworkResponse
import com.tornevia.android.recipe.data.network.model.AccountUser
import com.tornevia.android.recipe.data.network.model.UserVipStateBody
import com.tornevia.android.recipe.domain.UserPreferencesRepository
import com.tornevia.android.recipe.domain.repository.CommonRepository
import com.tornevia.android.recipe.domain.repository.LoginRepository
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.domain.repository.deleteRecipeAndParts
import com.tornevia.android.recipe.ui.recipeeditor.model.TempIngredient
import com.tornevia.android.recipe.ui.recipeeditor.model.TempStep
import com.tornevia.android.recipe.ui.main.MainActivity
import com.tornevia.android.recipe.work.SyncWorker
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The VIP page, the feedback and web pages reached from the drawer, and one run of the sync worker. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RecipeApplication::class)
class VipAndSyncTest {
    @get:Rule val host = AppHost.Host()
    /**
     * These are getters rather than stored values. Each read therefore resolves from GlobalContext
     * at that moment, after the application has started Koin for the current test.
     */
    private val server get() = host.server
    private val koin get() = GlobalContext.get()
    private val preferences get() = koin.get<UserPreferencesRepository>()
    private val app get() = RuntimeEnvironment.getApplication()

    /** An account registered on the server and stored as the signed-in one. */
    private fun signIn(email: String, vip: Boolean = false): AccountUser = runBlocking {
        // The cast throws ClassCastException if registration does not return a Success, which
        // fails the test at once.
        val user = (koin.get<LoginRepository>().register("Ann", "secret1", email) as NetworkResponse.Success).body!!
        // VIP is granted on the server after registration, and the same flag is written to
        // preferences below, so both sides agree from the start.
        if (vip) server.setVip(email, true)
        preferences.updateAccountUser(user.id, user.username, user.email, user.token, vip, "")
        user
    }

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun drawer(activity: MainActivity, item: Int) {
        // performIdentifierAction runs the item's handler as a tap would, and the idle that
        // follows lets the navigation finish.
        activity.requireViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        idle()
    }

    private val MainActivity.destination get() = currentNavController!!.value!!.currentDestination!!.id
    private fun MainActivity.snackbar() = findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun aNotVipAccountSeesThePriceAndTheUnpaidAnswerLeavesItNotVip() {
        val user = signIn("ann@example.org")
        val activity = start()
        drawer(activity, R.id.normal_version)
        assertEquals(R.id.vipFragment, activity.destination)
        val buy = activity.requireViewById<Button>(R.id.buttonSubmit)
        // The price text arrives after a server call, so the test waits for it before reading the
        // button's state.
        waitFor { buy.text.toString() == "Unlock the full version for ￥20.0" }
        assertTrue(buy.isEnabled)

        buy.performClick()
        waitFor { activity.snackbar() == "Not paid (stand-in)" }
        // An unpaid answer must leave the account non-VIP both in preferences and on the server,
        // and must leave the button usable.
        assertFalse(runBlocking { preferences.accountUserFlow.first().isVip })
        val state = runBlocking { koin.get<CommonRepository>().checkUserVipState(user.token) }
        assertFalse((state as NetworkResponse.Success<UserVipStateBody?>).body!!.isVip())
        assertTrue(buy.isEnabled)
    }

    @Test
    fun aVipAccountSeesTheButtonDisabled() {
        signIn("ann@example.org", vip = true)
        val activity = start()
        // goToVipPage reaches the same screen as the drawer item. For a VIP account the button
        // changes its label and turns disabled.
        activity.goToVipPage()
        idle()
        val buy = activity.requireViewById<Button>(R.id.buttonSubmit)
        waitFor { buy.text.toString() == "You have the full version" }
        assertFalse(buy.isEnabled)
    }

    @Test
    fun feedbackWritesAnEmailAndTheGuideOpensTheWebPage() {
        val activity = start()
        drawer(activity, R.id.feedback)
        assertEquals(R.id.contactMeFragment, activity.destination)
        activity.requireViewById<View>(R.id.email).performClick()
        // Robolectric records started activities instead of launching them, so the email intent
        // can be read back here.
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(listOf("support@contact.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        // Going back first leaves the contact screen before the drawer opens the guide.
        activity.onBackPressed()
        idle()
        drawer(activity, R.id.userGuide)
        assertEquals(R.id.webViewFragment, activity.destination)
        assertEquals("https://app.example/#/guide/recipe", shadowOf(activity.requireViewById<android.webkit.WebView>(R.id.webview)).lastLoadedUrl)
    }

    private fun runSyncWorker(): ListenableWorker.Result {
        val workManager = WorkManagerImpl.getInstance(app)
        // The arguments are a random id, empty input, no tags, run attempt 0, a private background
        // executor, and WorkManager's task executor and worker factory. The last two, the progress
        // and foreground updaters, throw, so the worker must not report progress or move to the
        // foreground in these runs.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            Executors.newSingleThreadExecutor(), workManager.workTaskExecutor, workManager.configuration.workerFactory,
            { _, _, _ -> throw UnsupportedOperationException() }, { _, _, _ -> throw UnsupportedOperationException() }
        )
        // doWork is called directly and run to completion with runBlocking, without going through
        // WorkManager's scheduling.
        return runBlocking { SyncWorker(app, params).doWork() }
    }

    /**
     * Robolectric keeps every broadcast the app sent, so the list grows with each run in a test.
     * The !! fails if a sync broadcast has no "message" extra.
     */
    private fun broadcasts() = shadowOf(app).broadcastIntents
        .filter { it.action == "com.tornevia.recipe.SYNC_MESSAGE_BROADCAST" }.map { it.getStringExtra("message")!! }

    /** Puts the worker's repository on another install's database, as a fresh install of the app has. */
    private fun install(database: RecipeDatabase) =
        loadKoinModules(module(override = true) { single { CommonRepository(get(), Dispatchers.IO, database) } })

    /** The install's recipes, each with its ingredients and steps. */
    private fun RecipeDatabase.recipes() = runBlocking {
        // This builds a repository on this database alone, while the service still comes from
        // Koin.
        val repository = RecipeRepository(koin.get(), Dispatchers.IO, this@recipes)
        // Ingredient names are sorted and the list is ordered by recipe name, so comparisons
        // ignore storage order. Step contents keep the order getRecipeSteps returns.
        repository.getRecipes().map { recipe ->
            Triple(recipe.name, repository.getRecipeIngredients(recipe.id).map { it.name }.sorted(),
                repository.getRecipeSteps(recipe.id).map { it.step.content })
        }.sortedBy { it.first }
    }

    @Test
    fun aVipAccountsRecipesReachAFreshInstallThroughSyncAndADeletionThereReachesTheFirst() {
        val user = signIn("ann@example.org", vip = true)
        // Install A is the database Koin already provides, and it is kept so that
        // install(installA) can switch back to it later.
        val installA = koin.get<RecipeDatabase>()
        val recipes = koin.get<RecipeRepository>()
        val soup = runBlocking {
            recipes.createRecipe("soup", servings = 2, tempIngredients = listOf(TempIngredient(name = "leek"), TempIngredient(name = "salt")),
                tempSteps = listOf(TempStep(index = 0, content = "Boil")))
        }
        runBlocking { recipes.createRecipe("stew", servings = 4, tempIngredients = listOf(TempIngredient(name = "beef")), tempSteps = listOf(TempStep(index = 0, content = "Simmer"))) }
        // The expected list is in name order to match recipes(), which is why the slice after
        // dropping one item is exactly the "stew" entry.
        val both = listOf(Triple("soup", listOf("leek", "salt"), listOf("Boil")), Triple("stew", listOf("beef"), listOf("Simmer")))

        assertEquals(ListenableWorker.Result.success(), runSyncWorker())
        // A successful run records a last-sync time greater than 0, clears the syncing flag, and
        // sends one broadcast and one notification.
        assertTrue(runBlocking { preferences.lastSyncDateFlow.first() } > 0)
        assertFalse(runBlocking { preferences.isSyncFlow.first() })
        assertTrue(broadcasts().single().startsWith("Sync complete "))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, notifications.size)

        // Install B syncs first with nothing of its own: its empty upload must not wipe the account's data.
        val installB = Room.inMemoryDatabaseBuilder(app, RecipeDatabase::class.java).build()
        install(installB)
        assertEquals(ListenableWorker.Result.success(), runSyncWorker())
        assertEquals(both, installB.recipes())
        val onServer = Room.inMemoryDatabaseBuilder(app, RecipeDatabase::class.java).build()
        // A fresh database downloads the account from the server. This shows what the server holds
        // after B's upload.
        runBlocking { CommonRepository(koin.get(), Dispatchers.IO, onServer).doSyncDownload(user.token) }
        assertEquals(both, onServer.recipes())

        // Deleted for good on B and synced; A's next sync removes it there too.
        runBlocking { RecipeRepository(koin.get(), Dispatchers.IO, installB).deleteRecipeAndParts(soup.id) }
        // B's sync sends the deletion, and A's sync afterwards must remove the recipe there too.
        assertEquals(ListenableWorker.Result.success(), runSyncWorker())
        install(installA)
        assertEquals(ListenableWorker.Result.success(), runSyncWorker())
        assertEquals(both.drop(1), installA.recipes())

        // An edit on A that swaps an ingredient, synced: the dropped one does not come back.
        val stew = runBlocking { RecipeRepository(koin.get(), Dispatchers.IO, installA).getRecipes() }.single()
        // The edit goes through recipes, the repository fetched at the start, and the stew id read
        // from installA.
        runBlocking { recipes.editRecipe(stew.id, "stew", servings = 4, tempIngredients = listOf(TempIngredient(name = "lamb")), tempSteps = listOf(TempStep(index = 0, content = "Simmer"))) }
        assertEquals(ListenableWorker.Result.success(), runSyncWorker())
        // After syncing, the swapped-out ingredient must not be brought back from the server.
        assertEquals(listOf(Triple("stew", listOf("lamb"), listOf("Simmer"))), installA.recipes())
        installB.close(); onServer.close()
    }

    @Test
    fun anInvalidTokenSetsNeedLoginAndMainActivityShowsTheMessage() {
        // The token is unknown to the server, so the worker's upload is refused.
        runBlocking { preferences.updateAccountUser(1, "Ann", "ann@example.org", "no-such-token", false, "") }
        val activity = start()
        // The worker's failure must set needLogin and send exactly one broadcast. The running
        // activity shows that message as a snackbar and then opens a dialog asking the user to
        // sign in again.
        assertEquals(ListenableWorker.Result.failure(), runSyncWorker())
        assertTrue(runBlocking { preferences.needLoginFlow.first() })
        val message = "Upload failed: " + app.getString(R.string.notification_message_invalid_token)
        assertEquals(listOf(message), broadcasts())
        waitFor { activity.snackbar() == message }
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() == app.getString(R.string.invalid_token_need_login) }
    }
}
