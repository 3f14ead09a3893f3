/*
 * Builds the navigation action from the registration screen to the web view screen, carrying the
 * target URL as a Bundle argument under the key "url".
 */
package com.tornevia.android.recipe.ui.login

import android.os.Bundle
import androidx.navigation.NavDirections
import com.tornevia.android.recipe.R

class RegisterFragmentDirections private constructor() {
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
    /**
     * This factory is the only way to create the action, so callers see just the NavDirections
     * interface.
     */
    fun actionToWebViewFragment(url: String): NavDirections = ActionToWebViewFragment(url)
  }
}
