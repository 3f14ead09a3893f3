/*
 * Builds the navigation actions the menu graph offers. Seven factories pass their arguments to the
 * matching PlanNavDirections factory and return its result unchanged. Only actionToMenuFragment
 * builds a NavDirections of its own, which carries the menu's id and name in a Bundle. The
 * constructor is private, so callers use only the companion's functions.
 */
package com.tornevia.android.recipe

import android.os.Bundle
import androidx.navigation.NavDirections
import com.tornevia.android.recipe.data.model.Recipe

/**
 * The menu graph's actions: the global actions every tab graph holds (the plan graph's
 * directions make them, with the same ids and arguments), and the menu page.
 */
class MenuNavDirections private constructor() {
  companion object {
    public fun actionToRecipeFragment(recipe: Recipe): NavDirections = PlanNavDirections.actionToRecipeFragment(recipe)

    public fun actionToSupportWebSitesFragment(): NavDirections = PlanNavDirections.actionToSupportWebSitesFragment()

    public fun actionToParseUriFragment(uri: String?): NavDirections = PlanNavDirections.actionToParseUriFragment(uri)

    /**
     * isRecycle defaults to false, so a call with no argument passes false on to the plan graph's
     * factory.
     */
    public fun actionToRecycleFragment(isRecycle: Boolean = false): NavDirections =
        PlanNavDirections.actionToRecycleFragment(isRecycle)

    public fun actionToVipFragment(): NavDirections = PlanNavDirections.actionToVipFragment()

    public fun actionToWebViewFragment(url: String): NavDirections = PlanNavDirections.actionToWebViewFragment(url)

    public fun actionToContactMeFragment(): NavDirections = PlanNavDirections.actionToContactMeFragment()

    public fun actionToMenuFragment(id: String, name: String): NavDirections =
        ActionToMenuFragment(id, name)
  }

  /**
   * Because this is a data class, two instances with equal id and name are equal and hash alike.
   */
  private data class ActionToMenuFragment(
    public val id: String,
    public val name: String
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("id", this.id)
      result.putString("name", this.name)
      return result
    }

    override fun getActionId(): Int = R.id.action_to_menuFragment
  }
}
