/*
 * Gathers the navigation actions for ParseUriFragmentDirections, each forwarding its arguments
 * unchanged to the same-named RecipeNavDirections factory and returning that NavDirections.
 */
package com.tornevia.android.recipe.ui.searchrecipe

import androidx.navigation.NavDirections
import com.tornevia.android.recipe.RecipeNavDirections
import com.tornevia.android.recipe.data.model.Recipe

/**
 * The private constructor means the companion factories are the only way this class is used.
 */
class ParseUriFragmentDirections private constructor() {
    companion object {
        fun actionToRecipeFragment(
            recipe: Recipe
        ): NavDirections = RecipeNavDirections.actionToRecipeFragment(
            recipe
        )

        fun actionToSupportWebSitesFragment(): NavDirections =
            RecipeNavDirections.actionToSupportWebSitesFragment()

        /**
         * uri may be null and is passed through as is, matching the nullable uri that
         * ParseUriFragmentArgs carries.
         */
        fun actionToParseUriFragment(
            uri: String?
        ): NavDirections = RecipeNavDirections.actionToParseUriFragment(
            uri
        )

        fun actionToSettingsFragment(): NavDirections =
            RecipeNavDirections.actionToSettingsFragment()

        /**
         * isRecycle defaults to false, so a call that omits it builds the same action as passing
         * false.
         */
        fun actionToRecycleFragment(
            isRecycle: Boolean = false
        ): NavDirections = RecipeNavDirections.actionToRecycleFragment(
            isRecycle
        )

        fun actionToVipFragment(): NavDirections = RecipeNavDirections.actionToVipFragment()

        fun actionToWebViewFragment(
            url: String
        ): NavDirections = RecipeNavDirections.actionToWebViewFragment(
            url
        )

        fun actionToContactMeFragment(): NavDirections =
            RecipeNavDirections.actionToContactMeFragment()
    }
}
