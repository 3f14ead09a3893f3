/*
 * Runs the app as RecipeApplication under the AppHost.Host rule, which supplies the replacement
 * server. Each test walks the login screens as a user would: it starts MainActivity, clicks the
 * drawer header's Login button, and builds LoginActivity from the intent that click started. Tests
 * type into fields, press buttons, and read field errors, snackbar text and the NavHostFragment's
 * current destination. Account state is checked through LoginRepository and
 * UserPreferencesRepository from the global Koin context, so a test can tell whether the
 * server-side account really changed.
 */
package com.tornevia.android.recipe.ui.login

import android.app.Activity
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import com.tornevia.android.recipe.AppHost
import com.tornevia.android.recipe.AppHost.idle
import com.tornevia.android.recipe.AppHost.waitFor
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.application.RecipeApplication
import com.tornevia.android.recipe.data.network.NetworkResponse
import com.tornevia.android.recipe.domain.UserPreferencesRepository
import com.tornevia.android.recipe.domain.repository.LoginRepository
import com.tornevia.android.recipe.ui.main.MainActivity
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The login graph as the drawer's Login button opens it, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RecipeApplication::class)
class AccountTest {
    /**
     * The rule's server is what the tests query for verification codes.
     */
    @get:Rule val host = AppHost.Host()
    private val server get() = host.server
    private lateinit var main: MainActivity
    private lateinit var login: LoginActivity

    /**
     * Registers through the repository, bypassing the screens, with the fixed name Ann and
     * password secret1.
     */
    private fun register(email: String) = runBlocking {
        assertTrue(GlobalContext.get().get<LoginRepository>().register("Ann", "secret1", email) is NetworkResponse.Success)
    }

    /**
     * Reports whether the server accepts these credentials right now, without touching the UI.
     */
    private fun canLogIn(email: String, password: String) = runBlocking {
        GlobalContext.get().get<LoginRepository>().login(email, password) is NetworkResponse.Success
    }

    /**
     * Reads the account stored locally, which a login or registration writes.
     */
    private fun account() = runBlocking { GlobalContext.get().get<UserPreferencesRepository>().accountUserFlow.first() }

    /** MainActivity's drawer Login button starts LoginActivity. */
    private fun openLogin() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.requireViewById<NavigationView>(R.id.nav_view).getHeaderView(0).requireViewById<Button>(R.id.login).performClick()
        // nextStartedActivity is the intent MainActivity started, so LoginActivity is built with
        // exactly that intent.
        val intent = shadowOf(main).nextStartedActivity
        login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        idle()
    }

    /**
     * This is the id of the login graph's current screen, read from its navigation controller.
     */
    private val destination get() =
        (login.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination!!.id

    private fun type(id: Int, text: String) = login.requireViewById<EditText>(id).setText(text)
    private fun click(id: Int) = login.requireViewById<TextView>(id).performClick()
    /**
     * The submit view is an included layout, and the button inside it is the one clicked.
     */
    private fun submit() = login.requireViewById<android.view.View>(R.id.submit).requireViewById<Button>(R.id.button).performClick()
    private fun error(id: Int) = login.requireViewById<TextInputLayout>(id).error?.toString()
    /**
     * Returns null when no snackbar is showing.
     */
    private fun snackbar() = login.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /** After a success: the snackbar, then every open activity closes and a fresh MainActivity starts. */
    private fun assertEntersTheApp(message: String, email: String) {
        // Waits for the success snackbar, then checks that the email is already stored.
        waitFor { snackbar() == message }
        assertEquals(email, account().email)
        Thread.sleep(1500) // afterLogin's delay runs on the coroutines' own timer, in real time
        // MainActivity finishes first. The login activity must also be finishing, and the last
        // activity it started must be a new MainActivity.
        waitFor { main.isFinishing }
        assertTrue(login.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun logsInWithDoneAndTheNewMainActivityShowsTheAccount() {
        register("ann@example.org")
        openLogin()
        type(R.id.editTextEmail, "ann@example.org ") // as a keyboard's suggestion leaves it
        type(R.id.editTextPassword, "secret1")
        // The Done action on the password field submits the form without the button being pressed.
        login.requireViewById<EditText>(R.id.editTextPassword).onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEntersTheApp("Logged in", "ann@example.org")

        val fresh = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val name = fresh.requireViewById<NavigationView>(R.id.nav_view).getHeaderView(0).requireViewById<TextView>(R.id.textViewName)
        // A MainActivity created afterwards shows the stored username in its drawer header.
        waitFor { name.text == "Ann" }
    }

    @Test
    fun aWrongPasswordShowsTheServersError() {
        register("ann@example.org")
        openLogin()
        type(R.id.editTextEmail, "ann@example.org")
        type(R.id.editTextPassword, "guess")
        submit()
        // The server's message appears together with its code. The button stays enabled and the
        // activity stays open.
        waitFor { snackbar() == "Error: 200 - Wrong email or password" }
        assertTrue(login.requireViewById<Button>(R.id.button).isEnabled)
        assertFalse(login.isFinishing)
    }

    @Test
    fun fieldsAreCheckedBeforeAnyRequest() {
        openLogin()
        // Submitting with empty fields shows the email error at once.
        submit()
        assertEquals("Enter your email", error(R.id.textLayoutEmail))
        type(R.id.editTextEmail, "ann@")
        assertEquals("Not a valid email address", error(R.id.textLayoutEmail))
        // An invalid email keeps the button disabled.
        assertFalse(login.requireViewById<Button>(R.id.button).isEnabled)
        type(R.id.editTextEmail, "ann@example.org")
        assertNull(error(R.id.textLayoutEmail))
        type(R.id.editTextPassword, "x")
        // Clearing the password after typing one shows the password error.
        type(R.id.editTextPassword, "")
        assertEquals("Enter a password", error(R.id.textLayoutPassword))

        // Clicking tip2 navigates to the register screen.
        click(R.id.tip2)
        idle()
        assertEquals(R.id.registerFragment, destination)
        type(R.id.editTextUsername, "Ann")
        type(R.id.editTextEmail, "ann@example.org")
        type(R.id.editTextPassword, "12345")
        // Registration requires at least six characters, so 12345 is rejected and 123456 is
        // accepted.
        assertEquals("At least 6 characters", error(R.id.textLayoutPassword))
        type(R.id.editTextPassword, "123456")
        submit()
        idle()
        assertEquals("Agree to the privacy policy first", snackbar())
        // Because the privacy box is unticked, no account was created on the server.
        assertFalse(canLogIn("ann@example.org", "123456"))
    }

    @Test
    fun registersWithThePrivacyLinkAndBoxAndIsLoggedIn() {
        openLogin()
        click(R.id.tip2)
        idle()
        click(R.id.privacy2)
        idle()
        // Clicking privacy2 opens the web view screen, and back returns to the register screen.
        assertEquals(R.id.webViewFragment, destination)
        login.onBackPressed()
        idle()
        assertEquals(R.id.registerFragment, destination)

        type(R.id.editTextUsername, "Ann")
        type(R.id.editTextEmail, "ann@example.org ")
        type(R.id.editTextPassword, "secret1")
        // Ticking the box is what lets this registration go through.
        login.requireViewById<CheckBox>(R.id.checkBoxPrivacy).isChecked = true
        submit()
        assertEntersTheApp("Account created", "ann@example.org")
        // The new account accepts its password on the server.
        assertTrue(canLogIn("ann@example.org", "secret1"))
    }

    @Test
    fun resetsThePasswordWithTheCodeTheServerSent() {
        register("ann@example.org")
        openLogin()
        click(R.id.resetPassword)
        idle()
        assertEquals(R.id.verifyAccountFragment, destination)
        type(R.id.editTextEmail, "ann@example.org")
        click(R.id.buttonCode)
        waitFor { snackbar() == "Code sent, check your email" }
        // The code is taken from the server's own record of what it sent.
        val code = server.verificationCode("ann@example.org")
        // After sending, the code button counts down and stays disabled. idleFor advances the main
        // looper's clock by 32 seconds, past the 30 shown, so the button is enabled again.
        waitFor { login.requireViewById<Button>(R.id.buttonCode).text.toString() == "Resend in 30s" }
        assertFalse(login.requireViewById<Button>(R.id.buttonCode).isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32))
        waitFor { login.requireViewById<Button>(R.id.buttonCode).isEnabled }

        type(R.id.editTextCode, code)
        click(R.id.submit)
        idle()
        assertEquals(R.id.resetPasswordFragment, destination)
        type(R.id.editText1, "better1")
        type(R.id.editText2, "better2")
        // Mismatched passwords keep the button disabled.
        assertFalse(login.requireViewById<Button>(R.id.button).isEnabled)
        type(R.id.editText2, "better1")
        submit()
        assertEntersTheApp("Password reset", "ann@example.org")
        assertTrue(canLogIn("ann@example.org", "better1"))
        // The old password no longer works after the reset.
        assertFalse(canLogIn("ann@example.org", "secret1"))
    }
}
