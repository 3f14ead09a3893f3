package com.tornevia.android.recipe.data.model

/**
 * Holds one step with the ingredients attached to it; the list may be empty.
 */
data class RecipeStepWithIngredients(
    val step: RecipeStep,
    val ingredients: List<RecipeStepIngredient>
)
