/*
 * Room uses these paired converters to store UUIDs as text, Dates as epoch milliseconds, and enums
 * by constant name. The nullable converters pass null straight through, so a null field is stored
 * as a null column value.
 */
package com.tornevia.android.recipe.data.db

import androidx.room.TypeConverter
import com.tornevia.android.recipe.data.DishType
import com.tornevia.android.recipe.data.RecipeDifficulty
import java.util.Date
import java.util.UUID

/**
 * Convert between base types and UUID, Date and enums - used in Room
 */
class RoomTypeConverters {
    @TypeConverter
    fun toUUID(uuid: String?) = uuid?.let { UUID.fromString(it) }

    @TypeConverter
    fun fromUUID(uuid: UUID?) = uuid?.toString()

    @TypeConverter
    fun fromDate(date: Date?) = date?.time

    @TypeConverter
    fun toDate(millisSinceEpoch: Long?) = millisSinceEpoch?.let { Date(it) }

    @TypeConverter
    fun fromDifficulty(d: RecipeDifficulty?) = d?.name

    @TypeConverter
    fun toDifficulty(name: String?) = name?.let {
        // A stored name that matches no constant, such as "Expert", reads as null instead of
        // throwing.
        try { RecipeDifficulty.valueOf(it) } catch (e: Exception) { null }
    }

    @TypeConverter
    fun fromDishType(dish: DishType): String {
        return dish.name
    }

    @TypeConverter
    fun toDishType(str: String): DishType {
        // Dish types are never null here, so a stored name that matches no constant falls back to
        // None.
        return try { DishType.valueOf(str) } catch (ex: Exception) { DishType.None }
    }
}
