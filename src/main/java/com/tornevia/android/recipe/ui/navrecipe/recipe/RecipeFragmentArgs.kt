/*
 * Moves the recipe navigation argument into and out of a Bundle. toBundle picks Parcelable or
 * Serializable storage from the Recipe class, and fromBundle reads either form back. fromBundle
 * turns a missing or null value into IllegalArgumentException, so a built instance always holds a
 * recipe.
 */
package com.tornevia.android.recipe.ui.navrecipe.recipe

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.tornevia.android.recipe.data.model.Recipe

import java.io.Serializable

/**
 * Navigation arguments carrying the Recipe under the bundle key "recipe".
 */
data class RecipeFragmentArgs(
    val recipe: Recipe
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The stored form depends on the Recipe type; Parcelable is checked before
        // Serializable, so a type implementing both is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Recipe::class.java)) {
            // The check above is made on the Recipe class, so the cast matches whichever interface
            // that class implements.
            result.putParcelable("recipe", this.recipe as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Recipe::class.java)) {
            result.putSerializable("recipe", this.recipe as Serializable)
        } else {
            // Reached only when the Recipe class implements neither interface.
            throw UnsupportedOperationException(Recipe::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        @JvmStatic
        fun fromBundle(bundle: Bundle): RecipeFragmentArgs {
            // Sets the class loader so that a Parcelable Recipe can be rebuilt with the app's own
            // classes.
            bundle.setClassLoader(RecipeFragmentArgs::class.java.classLoader)
            val __recipe : Recipe?
            if (bundle.containsKey("recipe")) {
                if (Parcelable::class.java.isAssignableFrom(Recipe::class.java) ||
                        Serializable::class.java.isAssignableFrom(Recipe::class.java)) {
                    // bundle.get returns the value in whichever form toBundle stored it, and one
                    // cast covers both forms.
                    __recipe = bundle.get("recipe") as Recipe?
                } else {
                    throw UnsupportedOperationException(Recipe::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected in the same way as a missing
                // key.
                if (__recipe == null) {
                    throw IllegalArgumentException("Argument \"recipe\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"recipe\" is missing and does not have an android:defaultValue")
            }
            return RecipeFragmentArgs(__recipe)
        }
    }
}
