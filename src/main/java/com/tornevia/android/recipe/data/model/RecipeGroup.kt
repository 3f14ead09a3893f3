/*
 * Defines the Room row for table "recipe_group" and makes it Parcelable. Its id, name and creation
 * time are written and read back in the same fixed order.
 */
package com.tornevia.android.recipe.data.model

import androidx.room.PrimaryKey
import androidx.room.Entity
import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar
import java.util.Date
import java.util.UUID

@Entity(tableName = "recipe_group")
data class RecipeGroup(
    @PrimaryKey
    val id: UUID,
    var name: String,
    val createTime: Date = Calendar.getInstance().time
): Parcelable {

    /**
     * The order here is id, name, time, and createFromParcel must read it back the same way.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(id)
        parcel.writeString(name)
        parcel.writeSerializable(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecipeGroup> {
        /**
         * name is asserted non-null, because it was written from a non-null property.
         */
        override fun createFromParcel(parcel: Parcel): RecipeGroup {
            return RecipeGroup(
                parcel.readSerializable() as UUID,
                parcel.readString()!!,
                parcel.readSerializable() as Date
            )
        }

        override fun newArray(size: Int): Array<RecipeGroup?> {
            return arrayOfNulls(size)
        }
    }
}
