/*
 * Enumerates the kinds of record a deletion can refer to. Each constant carries a typeName string
 * identical to its own name.
 */
package com.tornevia.android.recipe.domain

/**
 * typeName repeats the constant name, so keep the two in step when renaming.
 */
enum class DeleteItemType(val typeName: String) {
    PantryIngredient("PantryIngredient"),
    MainMenu("MainMenu"),
    MenuRecipeCrossRef("MenuRecipeCrossRef"),
    Plan("Plan"),
    Recipe("Recipe"),
    RecipeIngredient("RecipeIngredient"),
    RecipeStep("RecipeStep"),
    RecipeStepIngredient("RecipeStepIngredient"),
    RecipeGroup("RecipeGroup"),
    RecipeGroupRecipesCrossRef("RecipeGroupRecipesCrossRef"),
    Grocery("Grocery"),
    GroceryIngredient("GroceryIngredient"),
}
