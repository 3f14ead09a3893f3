/*
 * Carries the RecipeGroup argument for the recipe group screen into and out of a Bundle under the
 * key "item". toBundle checks at runtime what RecipeGroup implements and chooses putParcelable or
 * putSerializable. fromBundle reads the same key back, so both methods must use the same key.
 */
package com.tornevia.android.recipe.ui.recipegroup

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.tornevia.android.recipe.data.model.RecipeGroup

import java.io.Serializable

data class RecipeGroupFragmentArgs(
    val item: RecipeGroup
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(RecipeGroup::class.java)) {
            result.putParcelable("item", this.item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RecipeGroup::class.java)) {
            result.putSerializable("item", this.item as Serializable)
        } else {
            throw UnsupportedOperationException(RecipeGroup::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        @JvmStatic
        fun fromBundle(bundle: Bundle): RecipeGroupFragmentArgs {
            // Sets the class loader so the bundle can unmarshal RecipeGroup from this app's
            // classes.
            bundle.setClassLoader(RecipeGroupFragmentArgs::class.java.classLoader)
            val __item : RecipeGroup?
            if (bundle.containsKey("item")) {
                if (Parcelable::class.java.isAssignableFrom(RecipeGroup::class.java) ||
                        Serializable::class.java.isAssignableFrom(RecipeGroup::class.java)) {
                    __item = bundle.get("item") as RecipeGroup?
                } else {
                    throw UnsupportedOperationException(RecipeGroup::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected just like a missing key, so
                // item is never null.
                if (__item == null) {
                    throw IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
            }
            return RecipeGroupFragmentArgs(__item)
        }
    }
}
