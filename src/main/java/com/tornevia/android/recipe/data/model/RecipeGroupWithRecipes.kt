/*
 * Room result pairing a RecipeGroup with its recipes, joined through recipe_group_recipes_ref from
 * group id via group_id and recipe_id to recipe id.
 */
package com.tornevia.android.recipe.data.model

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

data class RecipeGroupWithRecipes(
    @Embedded val group: RecipeGroup,
    @Relation(
        parentColumn = "id",
        entityColumn = "id",
        associateBy = Junction(RecipeGroupRecipesCrossRef::class, parentColumn = "group_id", entityColumn = "recipe_id"))
    val recipes: List<Recipe>
)
