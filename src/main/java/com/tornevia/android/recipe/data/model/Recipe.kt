/*
 * Defines the Room row for table "recipe" and lets it travel between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must handle fields in exactly the same
 * order and format, since a parcel holds no field names. Nullable Int, Double and enum fields get
 * a leading flag, while nullable strings rely on writeString accepting null. createTime defaults
 * to the current time when a recipe is built.
 */
package com.tornevia.android.recipe.data.model

import androidx.room.PrimaryKey
import androidx.room.Entity
import androidx.room.ColumnInfo
import android.os.Parcel
import android.os.Parcelable
import com.tornevia.android.recipe.data.RecipeDifficulty
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * @param servings the amount to make this recipe
 * @param servingUnit the unit to make this recipe
 */
@Entity(tableName = "recipe")
data class Recipe (
    @PrimaryKey
    val id: UUID,
    var name: String,
    var headAvatar: String? = null,
    var description: String? = null,
    var prepTime: Int? = null,
    var cookTime: Int? = null,
    var resetTime: Int? = null,
    var servings: Int = 0,
    var servingUnit: String? = null,
    var rating: Double? = null,
    var difficulty: RecipeDifficulty? = RecipeDifficulty.Easy,
    var sourceName: String? = null,
    @ColumnInfo(name = "source_url")
    var sourceUrl: String? = null,
    @ColumnInfo(name = "is_active")
    var isActive: Boolean = true,
    val createTime: Date = Calendar.getInstance().time
) : Parcelable {
    // Searched by RecipeDao with name and description; no screen sets it yet.
    var category: String? = null


    // Nullable values are written as a 0/1 presence flag followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // UUID and Date go in as Serializable and are cast back on read, so the two types must
        // match on both sides.
        parcel.writeSerializable(id)
        parcel.writeString(name)
        parcel.writeString(headAvatar)
        parcel.writeString(description)
        // The local copy lets the mutable property smart-cast to non-null for writeInt.
        val prepTime = this.prepTime
        if (prepTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(prepTime)
        }
        val cookTime = this.cookTime
        if (cookTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(cookTime)
        }
        val resetTime = this.resetTime
        if (resetTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(resetTime)
        }
        // servings is non-null, so it is written bare with no presence flag.
        parcel.writeInt(servings)
        parcel.writeString(servingUnit)
        val rating = this.rating
        if (rating == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(rating)
        }
        val difficulty = this.difficulty
        if (difficulty == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum is stored by its name; valueOf on read throws if no constant has that name.
            parcel.writeString(difficulty.name)
        }
        parcel.writeString(sourceName)
        parcel.writeString(sourceUrl)
        // The Boolean becomes 1 or 0 and is read back as any nonzero value meaning true.
        parcel.writeInt(if (isActive) 1 else 0)
        parcel.writeSerializable(createTime)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static field Android looks up to rebuild the
     * object.
     */
    companion object CREATOR : Parcelable.Creator<Recipe> {
        override fun createFromParcel(parcel: Parcel): Recipe {
            // Arguments are read in write order; for example, prepTime null and cookTime 15 were
            // written as 0, 1, 15, so the first flag read gives null and the next pair gives 15.
            // category is not a constructor parameter, so it is neither parcelled nor part of
            // equals.
            return Recipe(
                parcel.readSerializable() as UUID,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0 ) null else parcel.readInt(),
                if (parcel.readInt() == 0 ) null else parcel.readInt(),
                if (parcel.readInt() == 0 ) null else parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0 ) null else parcel.readDouble(),
                if (parcel.readInt() == 0 ) null else RecipeDifficulty.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readSerializable() as Date
            )
        }

        /**
         * Android calls this to allocate typed arrays when a parcel holds a list of recipes.
         */
        override fun newArray(size: Int): Array<Recipe?> {
            return arrayOfNulls(size)
        }
    }
}
