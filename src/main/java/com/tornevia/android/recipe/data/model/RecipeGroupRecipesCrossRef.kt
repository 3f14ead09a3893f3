package com.tornevia.android.recipe.data.model

import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * Links one group to one recipe; createTime defaults to construction time, not insertion time.
 */
data class RecipeGroupRecipesCrossRef(
    val groupId: UUID,
    val recipeId: UUID,
    val createTime: Date = Calendar.getInstance().time
)
