/*
 * Exposes the navigation actions available from the recipe list. Each one delegates to the
 * matching RecipeNavDirections factory and returns its NavDirections unchanged. Callers use only
 * the companion functions, since the private constructor prevents instances.
 */
package com.tornevia.android.recipe.ui.navrecipe.recipelist

import androidx.navigation.NavDirections
import com.tornevia.android.recipe.RecipeNavDirections
import com.tornevia.android.recipe.data.model.Recipe

class RecipeListFragmentDirections private constructor() {
    companion object {
        fun actionToRecipeFragment(recipe: Recipe): NavDirections =
                RecipeNavDirections.actionToRecipeFragment(recipe)

        fun actionToSupportWebSitesFragment(): NavDirections =
                RecipeNavDirections.actionToSupportWebSitesFragment()

        /**
         * A null uri is passed through to the shared factory as is.
         */
        fun actionToParseUriFragment(uri: String?): NavDirections =
                RecipeNavDirections.actionToParseUriFragment(uri)

        fun actionToSettingsFragment(): NavDirections =
                RecipeNavDirections.actionToSettingsFragment()

        /**
         * When the argument is omitted, isRecycle defaults to false, matching
         * RecipeListFragmentArgs.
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
