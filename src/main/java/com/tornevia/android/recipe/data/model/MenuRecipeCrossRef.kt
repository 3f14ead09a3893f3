package com.tornevia.android.recipe.data.model

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * A recipe on one day of a menu. The rows live in the plan table, which Plan declares (see
 * MenuDao); a recipe may be on several days.
 */
data class MenuRecipeCrossRef(
    @PrimaryKey
    val id: UUID,
    @ColumnInfo(name = "menu_id")
    val menuId: UUID,
    @ColumnInfo(name = "recipe_id")
    val recipeId: UUID,
    var day: Int = 1,
    var dishType: String? = null,
    val createTime: Date = Calendar.getInstance().time,
)
