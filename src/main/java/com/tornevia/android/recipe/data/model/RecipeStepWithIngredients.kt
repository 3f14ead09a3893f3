/*
 * Room result loading a RecipeStep with every RecipeStepIngredient row sharing its stepId.
 */
package com.tornevia.android.recipe.data.model

import androidx.room.Embedded
import androidx.room.Relation

data class RecipeStepWithIngredients(
    @Embedded val step: RecipeStep,
    @Relation(parentColumn = "stepId", entityColumn = "stepId")
    val ingredients: List<RecipeStepIngredient>
)
