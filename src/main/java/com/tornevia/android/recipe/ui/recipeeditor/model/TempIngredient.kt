/*
 * Editable ingredient whose id defaults to a fresh random UUID; only name is required.
 */
package com.tornevia.android.recipe.ui.recipeeditor.model

import java.util.UUID

data class TempIngredient(
    val id: UUID = UUID.randomUUID(),
    var name: String,
    var quantity: String? = null,
    var unit: String? = null,
    var avatar:String? = null,
)
