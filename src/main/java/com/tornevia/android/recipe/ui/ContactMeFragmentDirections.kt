/*
 * Exposes navigation actions for the contact screen, and each one forwards to the matching
 * RecipeNavDirections factory, where destinations and arguments are defined. The private
 * constructor leaves the companion functions as the only way in.
 */
package com.tornevia.android.recipe.ui

import androidx.navigation.NavDirections

import com.tornevia.android.recipe.RecipeNavDirections
import com.tornevia.android.recipe.data.model.Recipe

class ContactMeFragmentDirections private constructor() {
    companion object {
        fun actionToRecipeFragment(recipe: Recipe): NavDirections =
                RecipeNavDirections.actionToRecipeFragment(recipe)

        fun actionToSupportWebSitesFragment(): NavDirections =
                RecipeNavDirections.actionToSupportWebSitesFragment()

        fun actionToParseUriFragment(uri: String?): NavDirections =
                RecipeNavDirections.actionToParseUriFragment(uri)

        fun actionToSettingsFragment(): NavDirections =
                RecipeNavDirections.actionToSettingsFragment()

        /**
         * isRecycle defaults to false, so callers may omit it; the value passes unchanged to the
         * shared factory.
         */
        fun actionToRecycleFragment(isRecycle: Boolean = false): NavDirections =
                RecipeNavDirections.actionToRecycleFragment(isRecycle)

        fun actionToVipFragment(): NavDirections =
                RecipeNavDirections.actionToVipFragment()

        fun actionToWebViewFragment(url: String): NavDirections =
                RecipeNavDirections.actionToWebViewFragment(url)

        fun actionToContactMeFragment(): NavDirections =
                RecipeNavDirections.actionToContactMeFragment()
    }
}
