/*
 * Holds the navigation arguments for the web view screen; fromBundle throws
 * IllegalArgumentException when the bundle has no "url" string.
 */
package com.tornevia.android.recipe.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class WebViewFragmentArgs(val url: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs =
            WebViewFragmentArgs(requireNotNull(bundle.getString("url")) { "Argument \"url\" is missing" })
    }
}
