package com.tornevia.android.recipe.data.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * Indexing recipeId speeds up finding the plans for a recipe and the relation lookup in
 * PlanWithRecipe.
 */
@Entity(
    indices = [Index(value = ["recipeId"], unique = false)]
)
data class Plan(
    @PrimaryKey val id: UUID,
    var day: Date,
    val recipeId: UUID,
    var dishType: String? = null,
    val createTime: Date = Calendar.getInstance().time,
)
