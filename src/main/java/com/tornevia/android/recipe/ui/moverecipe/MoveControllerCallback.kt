/*
 * Receives user actions from the moving-list cells: ingredient checks, select-all toggles,
 * servings changes by a delta, and retry.
 */
package com.tornevia.android.recipe.ui.moverecipe

import com.tornevia.android.recipe.ui.moverecipe.ui.ViewDataMovingItem

interface MoveControllerCallback {
    fun onItemClick(item: ViewDataMovingItem.Ingredient, isChecked: Boolean)
    fun selectAll(item: ViewDataMovingItem.Header, selectedAll: Boolean)
    fun doUpdateServings(item: ViewDataMovingItem.Header, servingsDelta: Int)
    fun retry()
}
