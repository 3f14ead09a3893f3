package com.tornevia.android.recipe.data.model

import java.util.UUID

/**
 * Holds one row of a grouped query, with recipeCount being how many plans reference that recipe.
 */
data class PlanGroupByRecipeId(
    val recipeId: UUID,
    val recipeCount: Int,
)
