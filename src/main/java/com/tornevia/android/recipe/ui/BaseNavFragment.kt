/*
 * Gives fragments shortcuts to the navigation of their host when that host is MainActivity; under
 * any other host both shortcuts do nothing.
 */
package com.tornevia.android.recipe.ui

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

import com.tornevia.android.recipe.ui.main.MainActivity

abstract class BaseNavFragment : Fragment() {

    /**
     * Null when the host is not MainActivity or has no current controller value yet.
     */
    protected val navController: NavController?
        get() = (activity as? MainActivity)?.currentNavController?.value

    fun navToBaseDestination(dest: Int) {
        (activity as? MainActivity)?.navToBaseDestination(dest)
    }
}
