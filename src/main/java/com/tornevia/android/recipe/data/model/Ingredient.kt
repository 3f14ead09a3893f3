/*
 * Room entity for an ingredient that also implements Parcelable by hand, so instances can travel
 * in Intents and Bundles. writeToParcel and CREATOR must handle the same five fields in the same
 * order.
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

// 食材
@Entity
data class Ingredient(
    @PrimaryKey val id: UUID,
    @ColumnInfo(name = "name") var name: String,
    @ColumnInfo var aisleName: String? = null,
    @ColumnInfo var avatar: String? = null,
    @ColumnInfo(name = "create_time") val createTime: Date = Calendar.getInstance().time
): Parcelable {
    /**
     * Parcelable requires a static field named CREATOR, and the named companion object supplies
     * it.
     */
    companion object CREATOR : Parcelable.Creator<Ingredient> {
        override fun createFromParcel(parcel: Parcel): Ingredient {
            // Reads mirror the order in writeToParcel; name is non-null, so a null string at that
            // position throws.
            return Ingredient(
                parcel.readSerializable() as UUID,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date
            )
        }

        override fun newArray(size: Int): Array<Ingredient?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A new field has to be written here and read at the same position in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(id)
        parcel.writeString(name)
        parcel.writeString(aisleName)
        parcel.writeString(avatar)
        parcel.writeSerializable(createTime)
    }
}
