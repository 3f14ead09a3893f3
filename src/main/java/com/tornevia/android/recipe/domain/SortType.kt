/*
 * Defines two sort orders, AISLE and RECIPE, made Parcelable so they can be put into Android
 * bundles and intents.
 */
package com.tornevia.android.recipe.domain

import android.os.Parcel
import android.os.Parcelable

enum class SortType: Parcelable {
    AISLE, RECIPE;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the constant name is written. createFromParcel resolves it with valueOf, which
        // throws for a name that no longer exists, so renaming a constant breaks reading old
        // parcels.
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SortType> = object : Parcelable.Creator<SortType> {
            override fun createFromParcel(parcel: Parcel): SortType {
                return SortType.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<SortType?> = arrayOfNulls(size)
        }
    }
}
