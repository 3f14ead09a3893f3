/*
 * Exposes the shared navigation actions for the parse screen, and each one delegates to
 * RecipeNavDirections with its arguments unchanged. The class defines no action of its own, so it
 * builds no Bundle. Its private constructor means it is used only through the companion functions.
 */
package com.tornevia.android.recipe.ui.searchrecipe

import androidx.navigation.NavDirections
import com.tornevia.android.recipe.RecipeNavDirections
import com.tornevia.android.recipe.data.model.Recipe

class WebSiteParseFragmentDirections private constructor() {
  public companion object {
    public fun actionToRecipeFragment(recipe: Recipe): NavDirections =
        RecipeNavDirections.actionToRecipeFragment(recipe)

    public fun actionToSupportWebSitesFragment(): NavDirections =
        RecipeNavDirections.actionToSupportWebSitesFragment()

    /**
     * The uri may be null, and it is passed on as it is.
     */
    public fun actionToParseUriFragment(uri: String?): NavDirections =
        RecipeNavDirections.actionToParseUriFragment(uri)

    public fun actionToSettingsFragment(): NavDirections =
        RecipeNavDirections.actionToSettingsFragment()

    /**
     * If no value is given, isRecycle is false.
     */
    public fun actionToRecycleFragment(isRecycle: Boolean = false): NavDirections =
        RecipeNavDirections.actionToRecycleFragment(isRecycle)

    public fun actionToVipFragment(): NavDirections = RecipeNavDirections.actionToVipFragment()

    public fun actionToWebViewFragment(url: String): NavDirections =
        RecipeNavDirections.actionToWebViewFragment(url)

    public fun actionToContactMeFragment(): NavDirections =
        RecipeNavDirections.actionToContactMeFragment()
  }
}
