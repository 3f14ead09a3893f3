package com.tornevia.android.recipe.data.model

import java.util.UUID

/**
 * stepIndex is mutable, so reordering steps changes it in place.
 */
data class RecipeStep(
    val stepId: UUID,
    val recipeId: UUID,
    var stepIndex: Int,
    var avatar: String? = null,
    var content: String,
)
