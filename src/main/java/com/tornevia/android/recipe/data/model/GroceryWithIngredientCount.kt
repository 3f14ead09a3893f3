package com.tornevia.android.recipe.data.model

import androidx.room.ColumnInfo
import androidx.room.Embedded

/**
 * A data class holds model relations
 */
data class GroceryWithIngredientCount(
    @Embedded
    val grocery: Grocery,
    @ColumnInfo(name = "ingredient_count")
    val ingredientCount: Int
)
