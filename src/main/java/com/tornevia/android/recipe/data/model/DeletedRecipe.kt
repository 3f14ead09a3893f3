package com.tornevia.android.recipe.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * Tombstone of a deleted recipe, kept until the next sync upload sends its id to the server.
 */
@Entity(tableName = "deleted_recipe")
data class DeletedRecipe(
    @PrimaryKey
    val id: UUID,
    val createTime: Date = Calendar.getInstance().time
)
