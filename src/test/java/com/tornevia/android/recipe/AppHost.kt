package com.tornevia.android.recipe

import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.startup.InitializationProvider
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tornevia.android.recipe.ui.main.MainActivity
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.ReplacementServer

/**
 * The host's part before the launcher starts, once RecipeApplication has started Koin: the app's
 * server is the replacement server (the BASE_URL binding), and the manifest's start-up provider
 * runs (it starts WorkManager; Robolectric creates no manifest providers by itself).
 */
object AppHost {
    fun start(): ReplacementServer {
        // Port 0 lets the system pick a free port.
        val server = ReplacementServer.start(0)
        // override = true replaces the app's BASE_URL binding instead of failing on a duplicate
        // definition.
        loadKoinModules(module(override = true) { single(named("BASE_URL")) { server.baseUrl() } })
        // The authority must match the provider's in the manifest.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.tornevia.android.recipe.androidx-startup")
        return server
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds (other threads answer meanwhile), up to about five seconds. */
    fun waitFor(condition: () -> Boolean) {
        // 500 rounds of 10 ms each, about five seconds.
        repeat(500) {
            idle()
            // A condition that throws, for example while its views do not exist yet, counts as not
            // yet true.
            if (runCatching(condition).getOrDefault(false)) return
            Thread.sleep(10)
        }
        // Checked once more after the last round, so a timeout fails the test with its assertion
        // or its exception.
        assertTrue(condition())
    }

    /** Every fragment of the activity, the children's too. */
    fun FragmentActivity.fragments(): List<Fragment> = all(supportFragmentManager)
    /**
     * Depth first: each fragment comes before its children.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** The last added fragment of that type, at any depth. */
    inline fun <reified T : Fragment> FragmentActivity.find(): T = fragments().filterIsInstance<T>().last { it.isAdded }

    /** Taps a row of the bottom sheet (or dialog) shown last. */
    fun FragmentActivity.tapInSheet(id: Int) {
        // Throws NoSuchElementException when no added dialog is showing.
        val sheet = fragments().filterIsInstance<DialogFragment>().last { it.isAdded && it.dialog != null }
        // Throws if the id is not in that dialog.
        sheet.dialog!!.findViewById<View>(id)!!.performClick()
        idle()
    }

    /** Starts the launcher (through the given controller, if a test needs it) and opens the bottom navigation's tab. */
    fun openTab(tab: Int, screen: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java)): MainActivity {
        // setup takes the activity through create, start and resume.
        val activity = screen.setup().get()
        idle()
        // The tab argument is a menu item id, which is also the id of its view inside the
        // navigation bar.
        activity.requireViewById<BottomNavigationView>(R.id.bottom_nav_view).requireViewById<View>(tab).performClick()
        idle()
        return activity
    }

    /** The visible fragment of that type in the shown tab. */
    inline fun <reified F : Fragment> MainActivity.shown(): F = supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<F>().single { it.isVisible }

    /**
     * The last child dialog of that type, added or not. Throws if there is none.
     */
    inline fun <reified D : DialogFragment> Fragment.dialog(): D =
        childFragmentManager.fragments.filterIsInstance<D>().last()

    /** The Epoxy models of the fragment's list (R.id.list). */
    fun Fragment.models() = (requireView().requireViewById<EpoxyRecyclerView>(R.id.list).adapter as EpoxyControllerAdapter).copyOfModels

    /**
     * The host for one test: started before it (see start), Koin and the server stopped after it,
     * and Material's snackbar queue dropped: it is a process-wide singleton, and a snackbar still
     * current from an earlier test (its timeout never ran) would hold back the next test's until
     * the garbage collector happened to clear it.
     */
    class Host : ExternalResource() {
        lateinit var server: ReplacementServer
        override fun before() { server = start() }
        override fun after() {
            // Koin is stopped so the next test's start can start it again.
            stopKoin(); server.stop()
            // The private static field is cleared through reflection, so the next SnackbarManager
            // access builds a new manager.
            Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
                .apply { isAccessible = true }.set(null, null)
        }
    }
}
