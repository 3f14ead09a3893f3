/*
 * Room entity for one recipe ingredient, linked to its recipe by recipe_id; step rows copy its
 * fields.
 */
package com.tornevia.android.recipe.data.model

import androidx.room.PrimaryKey
import androidx.room.Entity
import androidx.room.ColumnInfo
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * modifyTime defaults to the time the object is built, not the time it is saved.
 */
@Entity(tableName = "recipe_ingredient")
data class RecipeIngredient(
    @PrimaryKey
    val id: UUID,
    @ColumnInfo(name = "recipe_id")
    val recipeId: UUID,
    var name: String,
    var quantity: String? = null,
    var unit: String? = null,
    var avatar: String? = null,
    var modifyTime: Date = Calendar.getInstance().time
)
