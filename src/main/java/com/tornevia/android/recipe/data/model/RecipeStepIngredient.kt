package com.tornevia.android.recipe.data.model

import androidx.room.Entity
import androidx.room.ColumnInfo
import java.util.UUID

/**
 * Copies ingredient fields rather than referencing an ingredient id, so later edits to
 * RecipeIngredient do not reach it. One ingredient used in two steps gives two rows with the same
 * id, told apart by stepId.
 */
@Entity(tableName = "recipe_step_ingredient", primaryKeys = ["id", "stepId"])
data class RecipeStepIngredient(
    val id: UUID,
    val stepId: UUID,
    var ingredientName: String,
    var ingredientQuantity: String? = null,
    var ingredientUnit: String? = null,
    var ingredientAvatar: String? = null,
    @ColumnInfo(name = "recipe_id")
    val recipeId: UUID
)
