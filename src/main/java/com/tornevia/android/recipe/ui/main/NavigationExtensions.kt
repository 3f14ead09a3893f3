package com.tornevia.android.recipe.ui.main

import android.content.Intent
import android.util.SparseArray
import androidx.core.util.forEach
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.xmlpull.v1.XmlPullParser

/**
 * One NavHostFragment per graph in the container, made when its tab is first selected: the selected
 * tab's host is attached, the others are detached and so keep their back stacks. The first graph is
 * the home tab: the other tabs sit on the fragment back stack above it, so Back on their first
 * screen returns home. Each graph's id must equal its menu item's id. The returned LiveData holds
 * the selected tab's NavController.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent
): LiveData<NavController> {
    val graphIdToTag = SparseArray<String>()
    val graphIdToNavGraph = SparseArray<Int>()
    val selectedNavController = MutableLiveData<NavController>()
    var firstGraphId = 0

    navGraphIds.forEachIndexed { index, navGraphId ->
        val tag = "bottomNavigation#$index"
        // Items are matched on the id inside the graph's XML, not on the graph's resource id.
        val graphId = graphIdOf(navGraphId)
        if (index == 0) firstGraphId = graphId
        graphIdToTag.put(graphId, tag)
        graphIdToNavGraph.put(graphId, navGraphId)
        // Only the selected tab's host is made now. Any other tab's host is made on its first
        // selection.
        if (selectedItemId == graphId) {
            val navHostFragment = obtainNavHostFragment(fragmentManager, tag, navGraphId, containerId)
            selectedNavController.value = navHostFragment.navController
            // Only the home tab's host is made primary here. Another selected tab's host is not.
            fragmentManager.beginTransaction().attach(navHostFragment)
                .apply { if (index == 0) setPrimaryNavigationFragment(navHostFragment) }
                .commitNow()
        } else {
            // A host restored from saved state for an unselected tab is detached, so only the
            // selected host is shown.
            fragmentManager.findFragmentByTag(tag)?.let { fragmentManager.beginTransaction().detach(it).commitNow() }
        }
    }

    var selectedTag = graphIdToTag[selectedItemId]
    val firstTag = graphIdToTag[firstGraphId]
    var isOnFirstTab = selectedTag == firstTag

    setOnItemSelectedListener { item ->
        val newTag = graphIdToTag[item.itemId]
        // Returning false keeps the current item selected. No transaction may be committed once
        // state is saved.
        if (fragmentManager.isStateSaved || selectedTag == newTag) {
            false
        } else {
            // Back to the home tab: drop whatever tab sat above it.
            fragmentManager.popBackStack(firstTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            // A tab's first selection makes its host.
            if (fragmentManager.findFragmentByTag(newTag) == null) {
                // Made outside the back stack, so that going home detaches it rather than drops it.
                val made = obtainNavHostFragment(fragmentManager, newTag, graphIdToNavGraph[item.itemId], containerId)
                fragmentManager.beginTransaction().detach(made).commitNow()
            }
            val selected = fragmentManager.findFragmentByTag(newTag) as NavHostFragment
            // For the home tab, the inclusive pop above has already undone the other tab's entry,
            // so no transaction is needed.
            if (firstTag != newTag) {
                fragmentManager.beginTransaction()
                    .attach(selected)
                    .setPrimaryNavigationFragment(selected)
                    .apply {
                        graphIdToTag.forEach { _, tag ->
                            if (tag != newTag) detach(fragmentManager.findFragmentByTag(firstTag)!!)
                        }
                    }
                    .addToBackStack(firstTag)
                    .setReorderingAllowed(true)
                    .commit()
            }
            selectedTag = newTag
            isOnFirstTab = selectedTag == firstTag
            selectedNavController.value = selected.navController
            true
        }
    }

    // Tapping the selected tab again goes back to its first screen.
    setOnItemReselectedListener { item ->
        val navController = (fragmentManager.findFragmentByTag(graphIdToTag[item.itemId]) as NavHostFragment).navController
        // Passing false keeps the start destination itself on the stack.
        navController.popBackStack(navController.graph.startDestination, false)
    }

    // A deep link in the start intent is handed to the selected tab.
    selectedNavController.value?.handleDeepLink(intent)

    fragmentManager.addOnBackStackChangedListener {
        // Back on another tab's first screen pops its entry. The selected item is then moved to
        // home to match.
        if (!isOnFirstTab && (0 until fragmentManager.backStackEntryCount).none { fragmentManager.getBackStackEntryAt(it).name == firstTag }) {
            selectedItemId = firstGraphId
        }
        // A controller left without a destination is sent into its graph again.
        selectedNavController.value?.let { if (it.currentDestination == null) it.navigate(it.graph.id) }
    }
    return selectedNavController
}

/** The android:id of a navigation graph's root element, read without building the graph. */
private fun BottomNavigationView.graphIdOf(navGraphId: Int): Int {
    resources.getXml(navGraphId).use { parser ->
        while (parser.next() != XmlPullParser.START_TAG) continue
        return parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0)
    }
}

/**
 * Returns the host with this tag, or adds a new one for the graph to the container at once,
 * outside the back stack.
 */
private fun obtainNavHostFragment(
    fragmentManager: FragmentManager,
    tag: String,
    navGraphId: Int,
    containerId: Int
): NavHostFragment {
    (fragmentManager.findFragmentByTag(tag) as NavHostFragment?)?.let { return it }
    val navHostFragment = NavHostFragment.create(navGraphId)
    fragmentManager.beginTransaction().add(containerId, navHostFragment, tag).commitNow()
    return navHostFragment
}
