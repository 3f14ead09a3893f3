package com.tornevia.android.recipe.data.model

import java.util.UUID

/**
 * Copies ingredient fields rather than referencing an ingredient id, so later edits to
 * RecipeIngredient do not reach it.
 */
data class RecipeStepIngredient(
    val id: UUID,
    val stepId: UUID,
    var ingredientName: String,
    var ingredientQuantity: String? = null,
    var ingredientUnit: String? = null,
    var ingredientAvatar: String? = null,
    val recipeId: UUID
)
