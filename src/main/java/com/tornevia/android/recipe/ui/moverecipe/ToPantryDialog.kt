package com.tornevia.android.recipe.ui.moverecipe

import com.tornevia.android.recipe.ui.common.FullScreenDialog

/**
 * Moves a recipe's ingredients to the pantry. Only the name its callers use so far (their Pantry
 * rows are hidden); the screen itself comes with the grocery work.
 */
class ToPantryDialog : FullScreenDialog()
