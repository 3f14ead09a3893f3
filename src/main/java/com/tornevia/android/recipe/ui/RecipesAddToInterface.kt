/*
 * Describes what a host supplies when recipes are moved elsewhere: the recipes, the target plan,
 * the grocery target type, and a callback reporting where they ended.
 */
package com.tornevia.android.recipe.ui

import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.data.model.Plan
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.ui.moverecipe.ToGroceryDialog

interface RecipesAddToInterface {
    enum class EndType {
        PLAN, MENU, PANTRY, GROCERY
    }

    val targetPlan: Plan?
    val targetTypeToGrocery: ToGroceryDialog.TargetType
    val targetRecipes: List<Recipe>
    fun successMoved(endType: EndType, menus: List<MainMenu> = emptyList())
}
