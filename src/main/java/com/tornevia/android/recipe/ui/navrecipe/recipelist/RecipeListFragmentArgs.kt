/*
 * Carries the single isRecycle navigation flag into and out of a Bundle under the key "isRecycle".
 */
package com.tornevia.android.recipe.ui.navrecipe.recipelist

import android.os.Bundle
import androidx.navigation.NavArgs

data class RecipeListFragmentArgs(
        val isRecycle: Boolean = false
) : NavArgs {
        fun toBundle(): Bundle {
                val result = Bundle()
                result.putBoolean("isRecycle", this.isRecycle)
                return result
        }

        companion object {
                @JvmStatic
                fun fromBundle(bundle: Bundle): RecipeListFragmentArgs {
                        // The bundle gets this class's loader before any value is read from it.
                        bundle.setClassLoader(RecipeListFragmentArgs::class.java.classLoader)
                        val __isRecycle : Boolean
                        // A missing key yields false, the same as the constructor default.
                        if (bundle.containsKey("isRecycle")) {
                                __isRecycle = bundle.getBoolean("isRecycle")
                        } else {
                                __isRecycle = false
                        }
                        return RecipeListFragmentArgs(__isRecycle)
                }
        }
}
