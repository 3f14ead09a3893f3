/*
 * Room row for table deleted_main_menu with a UUID key, a name, a days count defaulting to 1, and
 * a creation time.
 */
package com.tornevia.android.recipe.data.model

import androidx.room.PrimaryKey
import androidx.room.Entity
import java.util.Calendar
import java.util.Date
import java.util.UUID

@Entity(tableName = "deleted_main_menu")
data class DeletedMainMenu(
    @PrimaryKey
    val id: UUID,
    var name: String,
    val days: Int = 1,
    val createTime: Date = Calendar.getInstance().time
)
