/*
 * Room row for table deleted_pantry_ingredient: an ingredient with an optional recipe link,
 * quantity, unit, aisle and dates; Parcelable for Bundles.
 */
package com.tornevia.android.recipe.data.model

import androidx.room.PrimaryKey
import androidx.room.Entity
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * When omitted, purchaseDate and createTime each read the clock on their own, so both default to
 * construction time; expireDate defaults to null.
 */
@Parcelize
@Entity(tableName = "deleted_pantry_ingredient")
data class DeletedPantryIngredient(
    @PrimaryKey
    val id: UUID,
    var name: String,
    var avatar: String? = null,
    val recipeName: String? = null,
    val recipeId: UUID? = null,

    var quantity: String? = null,
    var unit: String? = null,
    var description: String? = null,
    var aisleName: String? = null,
    var purchaseDate: Date? = Calendar.getInstance().time,
    var expireDate: Date? = null,
    val createTime: Date = Calendar.getInstance().time
): Parcelable
