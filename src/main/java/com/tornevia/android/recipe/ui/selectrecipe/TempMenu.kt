/*
 * Holds a menu UUID together with an integer day as a value.
 */
package com.tornevia.android.recipe.ui.selectrecipe

import java.util.UUID

data class TempMenu(
    val menuId: UUID,
    val day: Int
)
