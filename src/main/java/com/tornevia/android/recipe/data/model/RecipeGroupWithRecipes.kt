package com.tornevia.android.recipe.data.model

/**
 * Pairs a group with its recipes; the list may be empty.
 */
data class RecipeGroupWithRecipes(
    val group: RecipeGroup,
    val recipes: List<Recipe>
)
