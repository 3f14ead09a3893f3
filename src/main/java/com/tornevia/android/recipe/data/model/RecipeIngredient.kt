package com.tornevia.android.recipe.data.model

import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * Quantity and unit are free-form nullable strings; modifyTime is set at construction and never
 * updated automatically.
 */
data class RecipeIngredient(
    val id: UUID,
    val recipeId: UUID,
    var name: String,
    var quantity: String? = null,
    var unit: String? = null,
    var avatar: String? = null,
    var modifyTime: Date = Calendar.getInstance().time
)
