/*
 * A forwarding holder with only a companion object: each function returns the matching
 * MenuNavDirections action with the same arguments, giving callers in this package an entry point
 * named after the fragment. The private constructor stops anyone from creating instances.
 */
package com.tornevia.android.recipe.ui.navmenu

import com.tornevia.android.recipe.MenuNavDirections
import com.tornevia.android.recipe.data.model.Recipe

class MenuNavFragmentDirections private constructor() {
  companion object {
    fun actionToRecipeFragment(recipe: Recipe) = MenuNavDirections.actionToRecipeFragment(recipe)

    fun actionToMenuFragment(id: String, name: String) =
        MenuNavDirections.actionToMenuFragment(id, name)

    fun actionToSupportWebSitesFragment() = MenuNavDirections.actionToSupportWebSitesFragment()

    fun actionToParseUriFragment(uri: String?) = MenuNavDirections.actionToParseUriFragment(uri)

    /**
     * When called without an argument, isRecycle is false.
     */
    fun actionToRecycleFragment(
      isRecycle: Boolean = false
    ) = MenuNavDirections.actionToRecycleFragment(isRecycle)

    fun actionToVipFragment() = MenuNavDirections.actionToVipFragment()

    fun actionToWebViewFragment(url: String) = MenuNavDirections.actionToWebViewFragment(url)

    fun actionToContactMeFragment() = MenuNavDirections.actionToContactMeFragment()
  }
}
