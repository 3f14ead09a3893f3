package com.tornevia.android.recipe.data.model

import androidx.room.Entity
import androidx.room.Index
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * The composite key allows each recipe only once per menu, so the id field is not what identifies
 * a row.
 */
@Entity(
    primaryKeys = ["menuId", "recipeId"],
    indices = [Index(value = ["recipeId"], unique = false)]
)
data class MenuRecipeCrossRef(
    val id: UUID,
    val menuId: UUID,
    val recipeId: UUID,
    var day: Int = 1,
    var dishType: String? = null,
    val createTime: Date = Calendar.getInstance().time,
)
