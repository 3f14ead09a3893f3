/*
 * Room entity storing one recipe's place in a menu, together with a copy of that recipe's display
 * fields. Two @Ignore properties rebuild a MenuRecipeCrossRef and a Recipe from these columns.
 */
package com.tornevia.android.recipe.data.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.util.Calendar
import java.util.Date
import java.util.UUID

@Entity
data class MenuRecipe(
    @PrimaryKey val id: UUID,
    val menuId: UUID,
    val recipeId: UUID,
    var day: Int = 1,
    var dishType: String? = null,
    val createTime: Date = Calendar.getInstance().time,
    var recipeName: String,
    var headAvatar: String? = null,
    var prepTime: Int? = null,
    var cookTime: Int? = null,
    var resetTime: Int? = null,
    var rating: Double? = null,
    var sourceName: String? = null,
    var sourceUrl: String? = null,
    var isActive: Boolean = true
){
    /**
     * These initializers run once at construction, so later changes to day, dishType or the other
     * var fields do not reach menuCrossRef or recipe.
     */
    @Ignore val menuCrossRef = MenuRecipeCrossRef(id, menuId, recipeId, day, dishType, createTime)
    @Ignore val recipe = Recipe(menuCrossRef.recipeId, recipeName, headAvatar, prepTime = prepTime, cookTime = cookTime,
        resetTime = resetTime, rating = rating, sourceName = sourceName, sourceUrl = sourceUrl, isActive = isActive)
}
