/*
 * Pairs a group with its recipe count and avatar strings for display.
 */
package com.tornevia.android.recipe.data.model

data class RecipeGroupCell(
    val group: RecipeGroup,
    val recipeCount: Int = 0,
    val recipeAvatars: List<String> = emptyList()
)
