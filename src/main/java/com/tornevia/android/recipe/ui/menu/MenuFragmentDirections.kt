/*
 * Gives the menu screen its navigation actions by forwarding each call unchanged to
 * MenuNavDirections. Each function returns the NavDirections object built there, ready to pass to
 * a navigation call. The private constructor leaves only the companion functions usable.
 */
package com.tornevia.android.recipe.ui.menu

import androidx.navigation.NavDirections
import com.tornevia.android.recipe.MenuNavDirections
import com.tornevia.android.recipe.data.model.Recipe

class MenuFragmentDirections private constructor() {
  companion object {
    public fun actionToRecipeFragment(recipe: Recipe): NavDirections =
        MenuNavDirections.actionToRecipeFragment(recipe)


    public fun actionToMenuFragment(id: String, name: String): NavDirections =
        MenuNavDirections.actionToMenuFragment(id, name)


    public fun actionToSupportWebSitesFragment(): NavDirections =
        MenuNavDirections.actionToSupportWebSitesFragment()


    /**
     * A null uri is passed through as it is.
     */
    public fun actionToParseUriFragment(uri: String?): NavDirections =
        MenuNavDirections.actionToParseUriFragment(uri)


    /**
     * isRecycle defaults to false, so callers may leave it out.
     */
    public fun actionToRecycleFragment(isRecycle: Boolean = false): NavDirections =
        MenuNavDirections.actionToRecycleFragment(isRecycle)


    public fun actionToVipFragment(): NavDirections = MenuNavDirections.actionToVipFragment()


    public fun actionToWebViewFragment(`url`: String): NavDirections =
        MenuNavDirections.actionToWebViewFragment(`url`)


    public fun actionToContactMeFragment(): NavDirections =
        MenuNavDirections.actionToContactMeFragment()
  }
}
