package com.tornevia.android.recipe.ui.moverecipe

import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.ui.common.FullScreenDialog

/**
 * Moves ingredients to a grocery list; the parent fragment (a RecipesAddToInterface) says where
 * they come from. So far only what the recipe tab names: the screen itself comes with the grocery
 * work.
 */
class ToGroceryDialog : FullScreenDialog() {
    sealed class TargetType {
        data class Recipes(val recipes: List<Recipe>) : TargetType()
    }
}
