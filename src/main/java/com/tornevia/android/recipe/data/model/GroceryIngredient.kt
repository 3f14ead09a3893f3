/*
 * Describes one ingredient row in the ingredient_grocery_ref table and makes it Parcelable. Each
 * row is tied to a grocery through groceryId and optionally to a recipe through recipeId.
 * writeToParcel emits the twelve fields in constructor order, and CREATOR reads them back
 * positionally, so any added or reordered field needs matching edits in both methods.
 */
package com.tornevia.android.recipe.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * Column names "ingredient_grocery_id", "aisle", "recipe_source_url", "practical_id" and "checked" differ from the property names;
 * renaming a column changes the stored schema.
 */
@Entity(tableName = "ingredient_grocery_ref")
data class GroceryIngredient(
    @PrimaryKey
    @ColumnInfo("ingredient_grocery_id")
    val id: UUID,
    @ColumnInfo("grocery_id")
    var groceryId: UUID,
    @ColumnInfo("ingredient_name")
    var ingredientName: String,
    @ColumnInfo("aisle")
    var aisleName: String? = null,
    @ColumnInfo("recipe_source_url")
    var recipeName: String? = null,
    @ColumnInfo("practical_id")
    val recipeId: UUID? = null,
    @ColumnInfo("avatar")
    var avatar: String? = null,
    @ColumnInfo("quantity")
    var quantity: String? = null,
    @ColumnInfo("unit")
    var unit: String? = null,
    @ColumnInfo("description")
    var description: String? = null,
    @ColumnInfo("checked")
    var isChecked: Boolean = false,
    @ColumnInfo(name="create_time")
    val createTime: Date = Calendar.getInstance().time,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(id)
        parcel.writeSerializable(groceryId)
        parcel.writeString(ingredientName)
        // Nullable strings are written even when null and come back as null. Only ingredientName
        // is forced non-null on read.
        parcel.writeString(aisleName)
        parcel.writeString(recipeName)
        // recipeId may be null. writeSerializable accepts null, and the read side casts to UUID?,
        // so a missing recipe survives the round trip.
        parcel.writeSerializable(recipeId)
        parcel.writeString(avatar)
        parcel.writeString(quantity)
        parcel.writeString(unit)
        parcel.writeString(description)
        parcel.writeInt(if (isChecked) 1 else 0)
        parcel.writeSerializable(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GroceryIngredient> {
        /**
         * Reads must follow the write order exactly. A mismatch shifts every later value and makes
         * the casts to UUID or Date fail.
         */
        override fun createFromParcel(parcel: Parcel): GroceryIngredient {
            return GroceryIngredient(
                parcel.readSerializable() as UUID,
                parcel.readSerializable() as UUID,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as UUID?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readSerializable() as Date
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, which the Parcelable framework
         * then fills.
         */
        override fun newArray(size: Int): Array<GroceryIngredient?> {
            return arrayOfNulls(size)
        }
    }

}
