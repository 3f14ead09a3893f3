/*
 * Builds the navigation directions used to move between the recipe app's screens. Each companion
 * function returns a NavDirections that pairs an action id from the generated resources with a
 * Bundle of arguments. Actions that carry an argument use a private data class whose getArguments
 * builds a fresh Bundle on every call, under a fixed key. Actions without arguments use
 * ActionOnlyNavDirections. The private constructor and private nested classes mean that, outside
 * this file, these directions can only be obtained through the companion functions.
 */
package com.tornevia.android.recipe

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.tornevia.android.recipe.data.model.Recipe
import java.io.Serializable

class RecipeNavDirections private constructor() {
  private data class ActionToRecipeFragment(
    val recipe: Recipe
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_recipeFragment

    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a Recipe that implements both interfaces is stored as a
        // Parcelable. If it implements neither, the exception is thrown when the arguments are
        // requested, not when the directions are created.
        if (Parcelable::class.java.isAssignableFrom(Recipe::class.java)) {
          result.putParcelable("recipe", this.recipe as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Recipe::class.java)) {
          result.putSerializable("recipe", this.recipe as Serializable)
        } else {
          throw UnsupportedOperationException(Recipe::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionToParseUriFragment(
    val uri: String?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_parseUriFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The uri may be null, and in that case null is stored under the "uri" key.
        result.putString("uri", this.uri)
        return result
      }
  }

  private data class ActionToRecycleFragment(
    val isRecycle: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_recycleFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The value is false when actionToRecycleFragment is called without an argument.
        result.putBoolean("isRecycle", this.isRecycle)
        return result
      }
  }

  private data class ActionToWebViewFragment(
    val url: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_webViewFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        return result
      }
  }

  companion object {
    fun actionToRecipeFragment(recipe: Recipe): NavDirections =
        ActionToRecipeFragment(recipe)

    fun actionToSupportWebSitesFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_supportWebSitesFragment)

    fun actionToParseUriFragment(uri: String?): NavDirections =
        ActionToParseUriFragment(uri)

    fun actionToSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_settingsFragment)

    fun actionToRecycleFragment(isRecycle: Boolean = false): NavDirections =
        ActionToRecycleFragment(isRecycle)

    fun actionToVipFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_vipFragment)

    fun actionToWebViewFragment(url: String): NavDirections =
        ActionToWebViewFragment(url)

    fun actionToContactMeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_contactMeFragment)
  }
}
