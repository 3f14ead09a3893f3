/*
 * Loads a plan row together with the recipe whose id equals its recipe_id.
 */
package com.tornevia.android.recipe.data.model

import androidx.room.Embedded
import androidx.room.Relation

data class PlanWithRecipe(
    @Embedded val plan: Plan,
    @Relation(
        parentColumn = "recipe_id",
        entityColumn = "id"
    )
    val recipe: Recipe
)
