/*
 * Robolectric tests that start the real main activity under RecipeApplication and check its
 * top-level navigation. They cover the first tab and its page labels, drawer and bottom-tab
 * switching with a back stack kept per tab, and the drawer header's account display and logout.
 * Each test builds the activity through start() and drives views by id with clicks or menu
 * actions. It calls idle() before reading the navigation destination. Stored account data comes
 * from a repository resolved from the Koin GlobalContext, and values that show up after a click
 * are checked with waitFor conditions.
 */
package com.tornevia.android.recipe.ui.main

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.tornevia.android.recipe.AppHost
import com.tornevia.android.recipe.AppHost.idle
import com.tornevia.android.recipe.AppHost.waitFor
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.application.RecipeApplication
import com.tornevia.android.recipe.domain.UserPreferencesRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = RecipeApplication::class)
class MainActivityTest {
    @get:Rule val host = AppHost.Host()

    /**
     * setup() takes the activity through create, start and resume, and idle() runs before the
     * activity is returned, so no test reads views straight after setup.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /**
     * Each !! fails the test with a NullPointerException if there is no current controller yet, no
     * value in it, or no destination.
     */
    private val MainActivity.destination get() = currentNavController!!.value!!.currentDestination!!.id

    @Test
    fun startsOnTheRecipeTabWithItsTwoPages() {
        val activity = start()
        assertEquals(R.id.recipe_nav, activity.requireViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId)
        assertEquals(R.id.recipeNavFragment, activity.destination)
        val tabs = activity.requireViewById<TabLayout>(R.id.tab_layout)
        // The labels are read tab by tab from index 0, so the list order must match the TabLayout
        // order, not just contain the same texts.
        assertEquals(listOf("Recipes", "Collections"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun aTabOpensWhenTappedAndTheRecipeTabKeepsItsBackStackAndUp() {
        val activity = start()
        // At the tab's start destination the toolbar's navigation button describes opening the
        // drawer; after the drawer opens the recycle destination, the same button describes
        // navigating up.
        assertEquals(activity.getString(androidx.navigation.ui.R.string.nav_app_bar_open_drawer_description), activity.appBar.navigationContentDescription)
        activity.requireViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.recycle, 0)
        idle()
        assertEquals(R.id.recycleFragment, activity.destination)
        assertEquals(activity.getString(androidx.navigation.ui.R.string.nav_app_bar_navigate_up_description), activity.appBar.navigationContentDescription)

        val tabs = activity.requireViewById<BottomNavigationView>(R.id.bottom_nav_view)
        tabs.requireViewById<View>(R.id.menu_nav).performClick()
        idle()
        assertEquals(R.id.menuNavFragment, activity.destination)

        // Selecting the recipe tab again lands on the recycle destination, not on the tab's start,
        // which shows that the tab's back stack survived the switch to the menu tab.
        tabs.requireViewById<View>(R.id.recipe_nav).performClick()
        idle()
        assertEquals(R.id.recycleFragment, activity.destination)
    }

    @Test
    fun theDrawerShowsTheAccountAndLogoutClearsIt() {
        val preferences = GlobalContext.get().get<UserPreferencesRepository>()
        // The account is stored before the activity starts, and the header name is awaited rather
        // than asserted at once because it fills in after creation.
        runBlocking { preferences.updateAccountUser(7, "Ann", "ann@example.org", "token-1", false, "") }
        val activity = start()
        val header = activity.requireViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        val name = header.requireViewById<TextView>(R.id.textViewName)
        waitFor { name.text == "Ann" }
        assertEquals(View.VISIBLE, name.visibility)
        assertEquals("ann@example.org", header.requireViewById<TextView>(R.id.textViewEmail).text)

        header.requireViewById<Button>(R.id.logout).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { name.visibility == View.INVISIBLE }
        assertEquals(View.VISIBLE, header.requireViewById<Button>(R.id.login).visibility)
        assertEquals("", preferences.getAccountToken())
        waitFor { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text == "Logged out" }
    }
}
