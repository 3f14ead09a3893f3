/*
 * Defines the Room row for the grocery table and lets the same object travel through an Android
 * Parcel. writeToParcel writes the five fields in constructor order, and CREATOR.createFromParcel
 * reads them back in that same order, so the two methods must be changed together.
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

@Entity(tableName = "grocery")
data class Grocery(
    @PrimaryKey
    val id: UUID,
    @ColumnInfo("name")
    var name: String,
    @ColumnInfo("is_default")
    var isDefault: Boolean = false,
    @ColumnInfo("is_activated")
    var isActive: Boolean = false,
    @ColumnInfo(name="create_time")
    val createTime: Date = Calendar.getInstance().time
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(id)
        parcel.writeString(name)
        // Booleans go into the parcel as the ints 1 or 0, and createFromParcel treats any nonzero
        // value as true.
        parcel.writeInt(if (isDefault) 1 else 0)
        parcel.writeInt(if (isActive) 1 else 0)
        parcel.writeSerializable(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Grocery> {
        override fun createFromParcel(parcel: Parcel): Grocery {
            // The arguments are positional, so their order must match the writes in writeToParcel.
            return Grocery(
                parcel.readSerializable() as UUID,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readSerializable() as Date
            )
        }

        override fun newArray(size: Int): Array<Grocery?> {
            return arrayOfNulls(size)
        }
    }
}
