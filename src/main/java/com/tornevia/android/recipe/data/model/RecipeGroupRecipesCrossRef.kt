/*
 * Room join table linking recipe groups to recipes; RecipeGroupWithRecipes uses it as its
 * junction.
 */
package com.tornevia.android.recipe.data.model

import androidx.room.Entity
import androidx.room.ColumnInfo
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * The composite key allows only one row per group-recipe pair.
 */
@Entity(tableName = "recipe_group_recipes_ref", primaryKeys = ["group_id", "recipe_id"])
data class RecipeGroupRecipesCrossRef(
    @ColumnInfo(name = "group_id")
    val groupId: UUID,
    @ColumnInfo(name = "recipe_id")
    val recipeId: UUID,
    val createTime: Date = Calendar.getInstance().time
)
