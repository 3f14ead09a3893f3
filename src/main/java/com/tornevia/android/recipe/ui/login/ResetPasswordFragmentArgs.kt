/*
 * Holds the navigation arguments for the password reset screen; fromBundle throws
 * IllegalArgumentException naming the first of email and code that is missing.
 */
package com.tornevia.android.recipe.ui.login

import android.os.Bundle
import androidx.navigation.NavArgs

data class ResetPasswordFragmentArgs(val email: String, val code: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ResetPasswordFragmentArgs = ResetPasswordFragmentArgs(
            requireNotNull(bundle.getString("email")) { "Argument \"email\" is missing" },
            requireNotNull(bundle.getString("code")) { "Argument \"code\" is missing" }
        )
    }
}
