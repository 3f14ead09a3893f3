/*
 * Builds NavDirections for leaving the recipe navigation screen. Every companion factory except
 * actionToRecipeGroupFragment passes its arguments straight to RecipeNavDirections. The group
 * action is built here as a private data class that puts the RecipeGroup into a Bundle under the
 * key "item". The private constructor leaves the companion as the only way in.
 */
package com.tornevia.android.recipe.ui.navrecipe

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.RecipeNavDirections
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.data.model.RecipeGroup
import java.io.Serializable

class RecipeNavFragmentDirections private constructor() {
  private data class ActionToRecipeGroupFragment(
    val item: RecipeGroup
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_recipeGroupFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The put method is chosen at runtime by reflection on RecipeGroup's class. Parcelable wins
      // over Serializable if both apply, and a type implementing neither makes each getArguments
      // call throw UnsupportedOperationException.
      if (Parcelable::class.java.isAssignableFrom(RecipeGroup::class.java)) {
        result.putParcelable("item", this.item as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(RecipeGroup::class.java)) {
        result.putSerializable("item", this.item as Serializable)
      } else {
        throw UnsupportedOperationException(RecipeGroup::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun actionToRecipeFragment(recipe: Recipe): NavDirections =
        RecipeNavDirections.actionToRecipeFragment(recipe)

    fun actionToSupportWebSitesFragment() : NavDirections =
        RecipeNavDirections.actionToSupportWebSitesFragment()

    fun actionToParseUriFragment(uri: String?): NavDirections =
        RecipeNavDirections.actionToParseUriFragment(uri)

    fun actionToSettingsFragment(): NavDirections =
        RecipeNavDirections.actionToSettingsFragment()

    fun actionToRecycleFragment(isRecycle: Boolean = false): NavDirections =
        RecipeNavDirections.actionToRecycleFragment(isRecycle)

    fun actionToVipFragment(): NavDirections =
        RecipeNavDirections.actionToVipFragment()

    fun actionToWebViewFragment(url: String): NavDirections =
        RecipeNavDirections.actionToWebViewFragment(url)

    /**
     * This returns the local data class, so two directions built from equal groups compare equal.
     */
    fun actionToRecipeGroupFragment(item: RecipeGroup): NavDirections = ActionToRecipeGroupFragment(item)

    fun actionToContactMeFragment() =
        RecipeNavDirections.actionToContactMeFragment()
  }
}
