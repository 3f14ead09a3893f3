/*
 * Packs a nullable uri string into a Bundle under the key "uri" and rebuilds it from one, so it
 * can travel as a navigation argument.
 */
package com.tornevia.android.recipe.ui.searchrecipe

import android.os.Bundle
import androidx.navigation.NavArgs

data class ParseUriFragmentArgs(
    val uri: String?
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("uri", this.uri)
        return result
    }


    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ParseUriFragmentArgs {
            bundle.setClassLoader(ParseUriFragmentArgs::class.java.classLoader)
            val __uri : String?
            if (bundle.containsKey("uri")) {
                __uri = bundle.getString("uri")
            } else {
                // Only an absent key fails; a key stored with a null value, as toBundle writes
                // when uri is null, passes and yields null.
                throw IllegalArgumentException("Required argument \"uri\" is missing and does not have an android:defaultValue")
            }
            return ParseUriFragmentArgs(__uri)
        }
    }
}
