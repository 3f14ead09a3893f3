package com.tornevia.android.recipe.data.model

import androidx.room.ColumnInfo
import java.util.UUID

/**
 * Holds one row of a grouped query: days joins the days of the plans that reference that recipe,
 * and recipeCount is how many they are.
 */
data class PlanGroupByRecipeId(
    @ColumnInfo(name = "recipe_id")
    val recipeId: UUID,
    val days: String,
) {
    val recipeCount: Int get() = days.split(",").size
}
