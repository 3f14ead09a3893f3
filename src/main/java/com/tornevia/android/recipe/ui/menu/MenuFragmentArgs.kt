/*
 * Carries the menu page's id and name through a Bundle. toBundle writes them under the keys "id"
 * and "name", and fromBundle reads the same keys back.
 */
package com.tornevia.android.recipe.ui.menu

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the menu page: the menu's id (a UUID string) and name.
 */
data class MenuFragmentArgs(
    val id: String,
    val name: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("id", this.id)
        result.putString("name", this.name)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MenuFragmentArgs {
            // requireNotNull throws IllegalArgumentException with this message, so a Bundle
            // lacking either key cannot build an args object.
            val id = requireNotNull(bundle.getString("id")) { "Argument \"id\" is missing" }
            val name = requireNotNull(bundle.getString("name")) { "Argument \"name\" is missing" }
            return MenuFragmentArgs(id, name)
        }
    }
}
