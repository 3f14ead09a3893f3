/*
 * Wraps an optional RecipeWithGroups; the default instance holds null.
 */
package com.tornevia.android.recipe.ui.recipeeditor.model

import com.tornevia.android.recipe.data.model.RecipeWithGroups

data class TempRecipe(
    val recipe: RecipeWithGroups? = null
) {
}
