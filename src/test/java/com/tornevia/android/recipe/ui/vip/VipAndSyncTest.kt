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
    private val server get() = host.server
    private val koin get() = GlobalContext.get()
    private val preferences get() = koin.get<UserPreferencesRepository>()
    private val app get() = RuntimeEnvironment.getApplication()

    /** An account registered on the server and stored as the signed-in one. */
    private fun signIn(email: String, vip: Boolean = false): AccountUser = runBlocking {
        val user = (koin.get<LoginRepository>().register("Ann", "secret1", email) as NetworkResponse.Success).body!!
        if (vip) server.setVip(email, true)
        preferences.updateAccountUser(user.id, user.username, user.email, user.token, vip, "")
        user
    }

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun drawer(activity: MainActivity, item: Int) {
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
        waitFor { buy.text.toString() == "Unlock the full version for ￥20.0" }
        assertTrue(buy.isEnabled)

        buy.performClick()
        waitFor { activity.snackbar() == "Not paid (stand-in)" }
        assertFalse(runBlocking { preferences.accountUserFlow.first().isVip })
        val state = runBlocking { koin.get<CommonRepository>().checkUserVipState(user.token) }
        assertFalse((state as NetworkResponse.Success<UserVipStateBody?>).body!!.isVip())
        assertTrue(buy.isEnabled)
    }

    @Test
    fun aVipAccountSeesTheButtonDisabled() {
        signIn("ann@example.org", vip = true)
        val activity = start()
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
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(listOf("support@contact.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        activity.onBackPressed()
        idle()
        drawer(activity, R.id.userGuide)
        assertEquals(R.id.webViewFragment, activity.destination)
        assertEquals("https://app.example/#/guide/recipe", shadowOf(activity.requireViewById<android.webkit.WebView>(R.id.webview)).lastLoadedUrl)
    }

    private fun runSyncWorker(): ListenableWorker.Result {
        val workManager = WorkManagerImpl.getInstance(app)
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            Executors.newSingleThreadExecutor(), workManager.workTaskExecutor, workManager.configuration.workerFactory,
            { _, _, _ -> throw UnsupportedOperationException() }, { _, _, _ -> throw UnsupportedOperationException() }
        )
        return runBlocking { SyncWorker(app, params).doWork() }
    }

    private fun broadcasts() = shadowOf(app).broadcastIntents
        .filter { it.action == "com.tornevia.recipe.SYNC_MESSAGE_BROADCAST" }.map { it.getStringExtra("message")!! }

    @Test
    fun aVipAccountsSyncUploadsItsRecipesAndAnotherDeviceDownloadsThem() {
        val user = signIn("ann@example.org", vip = true)
        val soup = runBlocking { koin.get<RecipeRepository>().createRecipe("soup", servings = 2) }

        assertEquals(ListenableWorker.Result.success(), runSyncWorker())
        assertTrue(runBlocking { preferences.lastSyncDateFlow.first() } > 0)
        assertFalse(runBlocking { preferences.isSyncFlow.first() })
        assertTrue(broadcasts().single().startsWith("Sync complete "))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, notifications.size)

        val otherDevice = Room.inMemoryDatabaseBuilder(app, RecipeDatabase::class.java).build()
        runBlocking {
            assertTrue(CommonRepository(koin.get(), Dispatchers.IO, otherDevice).doSyncDownload(user.token) is NetworkResponse.Success)
            assertEquals("soup", RecipeRepository(koin.get(), Dispatchers.IO, otherDevice).getRecipe(soup.id)!!.name)
        }
        otherDevice.close()
    }

    @Test
    fun anInvalidTokenSetsNeedLoginAndMainActivityShowsTheMessage() {
        runBlocking { preferences.updateAccountUser(1, "Ann", "ann@example.org", "no-such-token", false, "") }
        val activity = start()
        assertEquals(ListenableWorker.Result.failure(), runSyncWorker())
        assertTrue(runBlocking { preferences.needLoginFlow.first() })
        val message = "Upload failed: " + app.getString(R.string.notification_message_invalid_token)
        assertEquals(listOf(message), broadcasts())
        waitFor { activity.snackbar() == message }
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() == app.getString(R.string.invalid_token_need_login) }
    }
}
