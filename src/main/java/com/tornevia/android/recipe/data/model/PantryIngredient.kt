/*
 * Stores a pantry item as a Room row in the "pantry" table, indexed by recipeId, and lets it be
 * passed between Android components as a Parcelable. writeToParcel and createFromParcel must keep
 * the same field order, because a Parcel holds values by position.
 */
package com.tornevia.android.recipe.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Calendar
import java.util.Date
import java.util.UUID

@Entity(
    tableName = "pantry",
    indices = [Index(value = ["recipeId"], unique = false)]
)
data class PantryIngredient (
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
) : Parcelable {

    /**
     * Fields are written in constructor order, and UUIDs and Dates go in as Serializable values,
     * nulls included.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(id)
        parcel.writeString(name)
        parcel.writeString(avatar)
        parcel.writeString(recipeName)
        parcel.writeSerializable(recipeId)
        parcel.writeString(quantity)
        parcel.writeString(unit)
        parcel.writeString(description)
        parcel.writeString(aisleName)
        parcel.writeSerializable(purchaseDate)
        parcel.writeSerializable(expireDate)
        parcel.writeSerializable(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PantryIngredient> {
        override fun createFromParcel(parcel: Parcel): PantryIngredient {
            // Values are read back in the order writeToParcel wrote them. A null name or
            // createTime in the parcel throws here, because those reads are forced non-null.
            return PantryIngredient(
                parcel.readSerializable() as UUID,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as UUID?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<PantryIngredient?> {
            return arrayOfNulls(size)
        }
    }

}
