/*
 * Exposes the plan screen's navigation actions as a static-style API that cannot be instantiated.
 * Each function passes its arguments straight to the matching action in PlanNavDirections and
 * returns the resulting NavDirections, so callers here need not refer to that other class.
 */
package com.tornevia.android.recipe.ui.navplan

import androidx.navigation.NavDirections
import com.tornevia.android.recipe.PlanNavDirections
import com.tornevia.android.recipe.data.model.Recipe

class PlanNavFragmentDirections private constructor() {
    companion object {
        fun actionToRecipeFragment(recipe: Recipe): NavDirections =
            PlanNavDirections.actionToRecipeFragment(recipe)

        fun actionToSupportWebSitesFragment(): NavDirections =
            PlanNavDirections.actionToSupportWebSitesFragment()

        fun actionToParseUriFragment(uri: String?): NavDirections =
            PlanNavDirections.actionToParseUriFragment(uri)

        /**
         * isRecycle defaults to false when the caller gives no value.
         */
        fun actionToRecycleFragment(isRecycle: Boolean = false): NavDirections =
            PlanNavDirections.actionToRecycleFragment(isRecycle)

        fun actionToVipFragment(): NavDirections =
            PlanNavDirections.actionToVipFragment()

        fun actionToWebViewFragment(url: String): NavDirections =
            PlanNavDirections.actionToWebViewFragment(url)

        fun actionToContactMeFragment(): NavDirections =
            PlanNavDirections.actionToContactMeFragment()
    }
}
