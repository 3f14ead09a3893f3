package com.tornevia.android.recipe.data.model

import androidx.room.PrimaryKey
import androidx.room.Entity
import androidx.room.ColumnInfo
import java.util.UUID

/**
 * Copies ingredient fields rather than referencing an ingredient id, so later edits to
 * RecipeIngredient do not reach it.
 */
@Entity(tableName = "recipe_step_ingredient")
data class RecipeStepIngredient(
    @PrimaryKey
    val id: UUID,
    val stepId: UUID,
    var ingredientName: String,
    var ingredientQuantity: String? = null,
    var ingredientUnit: String? = null,
    var ingredientAvatar: String? = null,
    @ColumnInfo(name = "recipe_id")
    val recipeId: UUID
)
