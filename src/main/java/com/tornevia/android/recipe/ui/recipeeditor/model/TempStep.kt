/*
 * Editable step: index, text, optional avatar, ingredients (default empty), and a random default
 * UUID.
 */
package com.tornevia.android.recipe.ui.recipeeditor.model

import java.util.UUID

data class TempStep(
    val id: UUID = UUID.randomUUID(),
    var index: Int,
    var content: String,
    var avatar: String?=null,
    var ingredients: List<TempIngredient> = emptyList(),
)
