package com.tornevia.android.recipe.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * Indexing recipeId speeds up finding the plans for a recipe and the relation lookup in
 * PlanWithRecipe.
 */
@Entity(
    indices = [Index(value = ["recipe_id"], unique = false)]
)
data class Plan(
    @PrimaryKey val id: UUID,
    var day: Date,
    @ColumnInfo(name = "recipe_id")
    val recipeId: UUID,
    var dishType: String? = null,
    val createTime: Date = Calendar.getInstance().time,
) {
    // The plan table also holds the recipe rows of menus (MenuRecipeCrossRef, see MenuDao): those
    // rows have a menu and a day index instead of a date.
    @ColumnInfo(name = "menu_id")
    var menuId: UUID? = null
    var position: Int? = null
}
