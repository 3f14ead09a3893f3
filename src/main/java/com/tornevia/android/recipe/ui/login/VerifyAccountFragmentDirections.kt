/*
 * Builds the navigation action to password reset with the email and code. The private constructor
 * leaves the companion factory as the only way to create it.
 */
package com.tornevia.android.recipe.ui.login

import android.os.Bundle
import androidx.navigation.NavDirections
import com.tornevia.android.recipe.R

class VerifyAccountFragmentDirections private constructor() {
  private data class ActionToResetPasswordFragment(
    val email: String,
    val code: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_resetPasswordFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Each value goes under a fixed string key, so renaming a key changes what the receiving
      // side looks up.
      result.putString("email", this.email)
      result.putString("code", this.code)
      return result
    }
  }

  companion object {
    fun actionToResetPasswordFragment(email: String, code: String): NavDirections =
        ActionToResetPasswordFragment(email, code)
  }
}
