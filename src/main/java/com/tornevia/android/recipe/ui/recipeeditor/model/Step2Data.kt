/*
 * Mutable servings, difficulty and three times, defaulting to one serving, Easy, and zero times.
 */
package com.tornevia.android.recipe.ui.recipeeditor.model

import com.tornevia.android.recipe.data.RecipeDifficulty

data class Step2Data(
    var servings: Int =1,
    var servingUnit: String ="人数",
    var difficulty: RecipeDifficulty = RecipeDifficulty.Easy,
    var prepTime: Int =0,
    var cookTime: Int =0,
    var resetTime: Int =0,
)
