/*
 * Builds the two argument-free navigation actions the login screen uses, each an
 * ActionOnlyNavDirections wrapping an action id from the navigation graph.
 */
package com.tornevia.android.recipe.ui.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.tornevia.android.recipe.R

class LoginFragmentDirections private constructor() {
  companion object {
    public fun actionToRegisterFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_registerFragment)

    public fun actionToVerifyAccountFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_verifyAccountFragment)
  }
}
