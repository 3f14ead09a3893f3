package com.tornevia.android.recipe.data.model

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

/**
 * Room loads every RecipeGroup linked to this recipe in recipe_group_recipes_ref; a recipe with no groups
 * gets an empty list.
 */
data class RecipeWithGroups(
    @Embedded val recipe: Recipe,
    @Relation(
        entity = RecipeGroup::class,
        parentColumn = "id",
        entityColumn = "id",
        associateBy = Junction(RecipeGroupRecipesCrossRef::class, parentColumn = "recipe_id", entityColumn = "group_id"))
    val groups: List<RecipeGroup>
)
