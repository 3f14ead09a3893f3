package com.tornevia.android.recipe.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * Parcelable, so a DeletedGrocery can be passed through a Bundle or Intent. createTime defaults to
 * the moment of construction.
 */
@Parcelize
data class DeletedGrocery(
    val id: UUID,
    var name: String,
    val createTime: Date = Calendar.getInstance().time
): Parcelable
