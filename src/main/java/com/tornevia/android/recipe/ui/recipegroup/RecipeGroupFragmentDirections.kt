/*
 * Gives the recipe group screen named navigation actions. Each one passes its arguments unchanged
 * to the RecipeNavDirections function of the same name, where the destinations and argument
 * handling are defined. The private constructor leaves only the companion functions usable.
 */
package com.tornevia.android.recipe.ui.recipegroup

import androidx.navigation.NavDirections

import com.tornevia.android.recipe.RecipeNavDirections
import com.tornevia.android.recipe.data.model.Recipe

class RecipeGroupFragmentDirections private constructor() {
    companion object {
        fun actionToRecipeFragment(recipe: Recipe): NavDirections = RecipeNavDirections.actionToRecipeFragment(recipe)

        fun actionToSupportWebSitesFragment(): NavDirections = RecipeNavDirections.actionToSupportWebSitesFragment()

        /**
         * uri may be null and is passed on unchanged.
         */
        fun actionToParseUriFragment(uri: String?): NavDirections = RecipeNavDirections.actionToParseUriFragment(uri)

        fun actionToSettingsFragment(): NavDirections = RecipeNavDirections.actionToSettingsFragment()

        /**
         * isRecycle defaults to false, so callers may leave it out.
         */
        fun actionToRecycleFragment(isRecycle: Boolean = false): NavDirections = RecipeNavDirections.actionToRecycleFragment(isRecycle)

        fun actionToVipFragment(): NavDirections = RecipeNavDirections.actionToVipFragment()

        fun actionToWebViewFragment(url: String): NavDirections = RecipeNavDirections.actionToWebViewFragment(url)

        fun actionToContactMeFragment(): NavDirections = RecipeNavDirections.actionToContactMeFragment()
    }
}
