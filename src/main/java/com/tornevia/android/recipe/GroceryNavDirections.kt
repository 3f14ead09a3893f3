package com.tornevia.android.recipe

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.tornevia.android.recipe.data.model.Recipe
import java.io.Serializable

/**
 * Holds only static factories for the navigation actions; the private constructor means it is
 * never instantiated.
 */
class GroceryNavDirections private constructor() {
  companion object {
    public fun actionToRecipeFragment(recipe: Recipe): NavDirections =
        ActionToRecipeFragment(recipe)

    public fun actionToSupportWebSitesFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_supportWebSitesFragment)

    public fun actionToParseUriFragment(uri: String?): NavDirections =
        ActionToParseUriFragment(uri)

    /**
     * With no argument, the destination receives isRecycle = false.
     */
    public fun actionToRecycleFragment(isRecycle: Boolean = false): NavDirections =
        ActionToRecycleFragment(isRecycle)

    public fun actionToVipFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_vipFragment)

    public fun actionToWebViewFragment(url: String): NavDirections =
        ActionToWebViewFragment(url)

    public fun actionToContactMeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_contactMeFragment)
  }

  private data class ActionToRecipeFragment(
    public val recipe: Recipe
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable is checked before Serializable, so a Recipe implementing both is always stored
      // as a Parcelable.
      if (Parcelable::class.java.isAssignableFrom(Recipe::class.java)) {
        // The key "recipe" must match the argument name the receiving screen reads.
        result.putParcelable("recipe", this.recipe as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Recipe::class.java)) {
        result.putSerializable("recipe", this.recipe as Serializable)
      } else {
        // Fails when the Bundle is built, not when the directions object is created.
        throw UnsupportedOperationException(Recipe::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    override fun getActionId(): Int = R.id.action_to_recipeFragment
  }

  private data class ActionToParseUriFragment(
    public val uri: String?
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      // A null uri is stored as a null value under "uri", so the key is still present.
      result.putString("uri", this.uri)
      return result
    }

    override fun getActionId(): Int = R.id.action_to_parseUriFragment
  }

  private data class ActionToRecycleFragment(
    public val isRecycle: Boolean = false
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("isRecycle", this.isRecycle)
      return result
    }

    override fun getActionId(): Int = R.id.action_to_recycleFragment
  }

  private data class ActionToWebViewFragment(
    public val url: String
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The key "url" must match the argument name the web view screen reads.
      result.putString("url", this.url)
      return result
    }

    override fun getActionId(): Int = R.id.action_to_webViewFragment
  }
}
