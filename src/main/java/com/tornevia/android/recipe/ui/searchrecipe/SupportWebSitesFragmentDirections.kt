/*
 * Builds the navigation actions that leave the supported-sites screen. Only the parse-screen
 * action is defined here: it pairs a fixed action id with a Bundle that carries the URL. The other
 * actions are passed straight through to RecipeNavDirections with their arguments unchanged. The
 * private constructor means the class is used only through its companion functions.
 */
package com.tornevia.android.recipe.ui.searchrecipe

import android.os.Bundle
import androidx.navigation.NavDirections
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.RecipeNavDirections
import com.tornevia.android.recipe.data.model.Recipe

class SupportWebSitesFragmentDirections private constructor() {
  /**
   * Private, so callers only ever see it as a NavDirections.
   */
  private data class ActionToWebSiteParseFragment(
    public val url: String,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_webSiteParseFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The receiving destination has to read its argument under this same "url" key.
      result.putString("url", this.url)
      return result
    }
  }

  public companion object {
    public fun actionToWebSiteParseFragment(url: String): NavDirections =
        ActionToWebSiteParseFragment(url)

    public fun actionToRecipeFragment(recipe: Recipe): NavDirections =
        RecipeNavDirections.actionToRecipeFragment(recipe)

    public fun actionToSupportWebSitesFragment(): NavDirections =
        RecipeNavDirections.actionToSupportWebSitesFragment()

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
