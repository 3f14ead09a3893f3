/*
 * Exposes this screen's navigation actions as companion functions that each forward directly to
 * the matching `PantryNavDirections` action, so callers here build `NavDirections` through the
 * fragment's own class. The private constructor means it is only used through these static-style
 * calls.
 */
package com.tornevia.android.recipe.ui.navpantry

import androidx.navigation.NavDirections
import com.tornevia.android.recipe.PantryNavDirections
import com.tornevia.android.recipe.data.model.Recipe

class PantryNavFragmentDirections private constructor() {
  companion object {
    public fun actionToRecipeFragment(recipe: Recipe): NavDirections =
        PantryNavDirections.actionToRecipeFragment(recipe)

    public fun actionToSupportWebSitesFragment(): NavDirections =
        PantryNavDirections.actionToSupportWebSitesFragment()

    /**
     * A null uri is passed through unchanged.
     */
    public fun actionToParseUriFragment(uri: String?): NavDirections =
        PantryNavDirections.actionToParseUriFragment(uri)

    /**
     * Omitting the argument sends `isRecycle` as false.
     */
    public fun actionToRecycleFragment(isRecycle: Boolean = false): NavDirections =
        PantryNavDirections.actionToRecycleFragment(isRecycle)

    public fun actionToWebViewFragment(url: String): NavDirections =
        PantryNavDirections.actionToWebViewFragment(url)

    public fun actionToVipFragment(): NavDirections = PantryNavDirections.actionToVipFragment()

    public fun actionToContactMeFragment(): NavDirections =
        PantryNavDirections.actionToContactMeFragment()
  }
}
