package com.tornevia.android.recipe.data.model

import androidx.room.Embedded

/**
 * A data class holds model relations
 */
data class GroceryWithIngredientCount(
    @Embedded
    val grocery: Grocery,
    val ingredientCount: Int
)
