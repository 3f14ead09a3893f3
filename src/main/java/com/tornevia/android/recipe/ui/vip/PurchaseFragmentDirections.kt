/*
 * Gives the purchase screen the app-wide navigation actions of RecipeNavDirections, and each
 * method passes its arguments straight through. The private constructor leaves the companion
 * functions as the only way to use them.
 */
package com.tornevia.android.recipe.ui.vip

import androidx.navigation.NavDirections
import com.tornevia.android.recipe.RecipeNavDirections
import com.tornevia.android.recipe.data.model.Recipe

class PurchaseFragmentDirections private constructor() {
  companion object {
    public fun actionToRecipeFragment(recipe: Recipe): NavDirections =
        RecipeNavDirections.actionToRecipeFragment(recipe)

    public fun actionToSupportWebSitesFragment(): NavDirections =
        RecipeNavDirections.actionToSupportWebSitesFragment()

    public fun actionToParseUriFragment(uri: String?): NavDirections =
        RecipeNavDirections.actionToParseUriFragment(uri)

    public fun actionToSettingsFragment(): NavDirections =
        RecipeNavDirections.actionToSettingsFragment()

    /**
     * isRecycle defaults to false, so callers can leave it out.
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
