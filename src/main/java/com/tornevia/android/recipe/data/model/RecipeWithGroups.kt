package com.tornevia.android.recipe.data.model

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Room loads every RecipeGroup whose recipeId matches this recipe's id; a recipe with no groups
 * gets an empty list.
 */
data class RecipeWithGroups(
    @Embedded val recipe: Recipe,
    @Relation(
        entity = RecipeGroup::class,
        parentColumn = "id",
        entityColumn = "recipeId")
    val groups: List<RecipeGroup>
)
