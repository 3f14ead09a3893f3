package com.tornevia.android.recipe.data.model

import androidx.room.PrimaryKey
import androidx.room.Entity
import androidx.room.ColumnInfo
import java.util.UUID

/**
 * stepIndex is mutable, so reordering steps changes it in place.
 */
@Entity(tableName = "recipe_step")
data class RecipeStep(
    @PrimaryKey
    val stepId: UUID,
    @ColumnInfo(name = "recipe_id")
    val recipeId: UUID,
    var stepIndex: Int,
    var avatar: String? = null,
    var content: String,
) {
    // RecipeDao orders a recipe's steps by it; steps are saved in order and leave it empty.
    var name: String? = null
}
