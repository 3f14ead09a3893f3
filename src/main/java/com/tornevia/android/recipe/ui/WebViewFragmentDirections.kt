/*
 * Gives the web view screen its own named set of the app's shared navigation actions. Every
 * companion function simply forwards to the same-named RecipeNavDirections function and returns
 * its NavDirections, so both sets of actions always lead to the same places. The private
 * constructor leaves only these static-style calls.
 */
package com.tornevia.android.recipe.ui

import androidx.navigation.NavDirections
import com.tornevia.android.recipe.RecipeNavDirections
import com.tornevia.android.recipe.data.model.Recipe

class WebViewFragmentDirections private constructor() {
    companion object {
        fun actionToRecipeFragment(recipe: Recipe): NavDirections = RecipeNavDirections.actionToRecipeFragment(recipe)

        fun actionToSupportWebSitesFragment(): NavDirections = RecipeNavDirections.actionToSupportWebSitesFragment()

        fun actionToParseUriFragment(uri: String?): NavDirections = RecipeNavDirections.actionToParseUriFragment(uri)

        fun actionToSettingsFragment(): NavDirections = RecipeNavDirections.actionToSettingsFragment()

        /**
         * A call with no argument passes isRecycle as false.
         */
        fun actionToRecycleFragment(isRecycle: Boolean = false): NavDirections = RecipeNavDirections.actionToRecycleFragment(isRecycle)

        fun actionToVipFragment(): NavDirections = RecipeNavDirections.actionToVipFragment()

        fun actionToWebViewFragment(url: String): NavDirections = RecipeNavDirections.actionToWebViewFragment(url)

        fun actionToContactMeFragment(): NavDirections = RecipeNavDirections.actionToContactMeFragment()
    }
}
