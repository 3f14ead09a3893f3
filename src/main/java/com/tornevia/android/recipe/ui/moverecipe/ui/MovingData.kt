/*
 * Pairs a header with its mutable ingredients under a random UUID unless one is given.
 */
package com.tornevia.android.recipe.ui.moverecipe.ui

import java.util.UUID

data class MovingData(
    val id: UUID = UUID.randomUUID(),
    val header: ViewDataMovingItem.Header,
    val ingredients: MutableList<ViewDataMovingItem.Ingredient>
)
