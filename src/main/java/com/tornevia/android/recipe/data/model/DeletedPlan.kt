/*
 * Room row for table deleted_plan that ties a recipe, by recipeId, to a day, with an optional dish
 * type and a creation time.
 */
package com.tornevia.android.recipe.data.model

import androidx.room.PrimaryKey
import androidx.room.Entity
import java.util.Calendar
import java.util.Date
import java.util.UUID

@Entity(tableName = "deleted_plan")
data class DeletedPlan(
    @PrimaryKey
    val id: UUID,
    var day: Date,
    val recipeId: UUID,
    var dishType: String? = null,
    val createTime: Date = Calendar.getInstance().time,
)
