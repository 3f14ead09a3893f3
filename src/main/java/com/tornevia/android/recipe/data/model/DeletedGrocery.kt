/*
 * Room row for table deleted_grocery: a UUID key, a mutable name and a createTime that defaults to
 * the moment of construction; Parcelable for Bundles.
 */
package com.tornevia.android.recipe.data.model

import androidx.room.PrimaryKey
import androidx.room.Entity
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Calendar
import java.util.Date
import java.util.UUID

@Parcelize
@Entity(tableName = "deleted_grocery")
data class DeletedGrocery(
    @PrimaryKey
    val id: UUID,
    var name: String,
    val createTime: Date = Calendar.getInstance().time
): Parcelable
