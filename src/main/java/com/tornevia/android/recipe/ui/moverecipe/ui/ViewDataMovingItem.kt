/*
 * Row models for a moving list: a sealed type with two data-class variants, so a `when` over an
 * item can handle both without an else branch.
 */
package com.tornevia.android.recipe.ui.moverecipe.ui

import java.util.UUID

sealed class ViewDataMovingItem {
    /**
     * Each Header gets a fresh random id, so two headers built from the same recipe data are
     * unequal unless the id is passed in.
     */
    data class Header(
        val id: UUID = UUID.randomUUID(),
        val recipeId: UUID? = null,
        val recipeName: String? = null,
        val count: Int = 1,
        var servings: Int = 1,
        val subtitle: String? = null,
        var isSelectedAll: Boolean = true,
    ) : ViewDataMovingItem()

    /**
     * Only tag and name lack defaults; tag, aisleName and isChecked stay mutable after creation.
     */
    data class Ingredient(
        val id: UUID = UUID.randomUUID(),
        var tag: String,
        val name: String,
        val description: String? = null,
        val quantity: String? = null,
        val unit: String? = null,
        val recipeName: String? = null,
        val recipeId: UUID? = null,
        var aisleName: String? = null,
        var isChecked: Boolean = true,
    ) : ViewDataMovingItem()
}
