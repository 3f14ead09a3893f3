package com.tornevia.android.recipe.data.model

import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * recipeId is required and non-null. createTime defaults to the construction time.
 */
data class DeletedPlan(
    val id: UUID,
    var day: Date,
    val recipeId: UUID,
    var dishType: String? = null,
    val createTime: Date = Calendar.getInstance().time,
)
