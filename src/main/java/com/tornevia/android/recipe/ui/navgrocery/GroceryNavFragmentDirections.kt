package com.tornevia.android.recipe.ui.navgrocery

import androidx.navigation.NavDirections
import com.tornevia.android.recipe.GroceryNavDirections
import com.tornevia.android.recipe.data.model.Recipe

/** The grocery tab's actions, as its graph's global ones. */
class GroceryNavFragmentDirections private constructor() {
    /**
     * Delegates to the graph's global action, so the grocery tab opens the recipe page the same
     * way as the rest of its graph.
     */
    companion object {
        fun actionToRecipeFragment(recipe: Recipe): NavDirections = GroceryNavDirections.actionToRecipeFragment(recipe)
    }
}
