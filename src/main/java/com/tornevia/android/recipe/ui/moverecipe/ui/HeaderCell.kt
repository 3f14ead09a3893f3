/*
 * Renders one header row of the ingredient-moving list from a ViewDataMovingItem.Header and passes
 * button taps to the two callbacks without changing the item itself. Select-all sends the opposite
 * of the current selection flag, and the serving buttons send a delta of +1 or -1, so the caller
 * applies the change and rebinds.
 */
package com.tornevia.android.recipe.ui.moverecipe.ui

import android.content.Context
import android.view.View
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.MovingIngredientHeaderCellBinding
import com.tornevia.android.recipe.ui.epoxy.ViewBindingKotlinModel

data class HeaderCell(
    private val item: ViewDataMovingItem.Header,
    private val onSelectedAll: (ViewDataMovingItem.Header, Boolean) -> Unit,
    private val doUpdateServings: (ViewDataMovingItem.Header, Int) -> Unit
) : ViewBindingKotlinModel<MovingIngredientHeaderCellBinding>(R.layout.moving_ingredient_header_cell) {

    private val context: Context
        get() = viewBinding.root.context

    override fun MovingIngredientHeaderCellBinding.bind() {
        textViewTitle.visibility = item.recipeName.let {
            if (it != null) View.VISIBLE else View.GONE
        }
        // A count of 3 gives "Name(x3)", and a count of 1 or less shows the name alone.
        textViewTitle.text = if (item.count > 1) {
            item.recipeName + "(x" + item.count + ")"
        } else {
            item.recipeName
        }
        layoutServing.visibility = if (item.recipeName != null) {
            View.VISIBLE
        } else {
            View.GONE
        }
        textViewServing.text = item.servings.toString()
        // With servings at zero or below, the number is hidden but keeps its space, so the row
        // layout does not shift.
        textViewServing.visibility = if (item.servings <= 0) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        // Plus follows the serving text's visibility, and minus copies plus, so both buttons hide
        // exactly when servings <= 0.
        buttonServingPlus.visibility = if (textViewServing.visibility == View.INVISIBLE) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        buttonServingMinus.visibility = buttonServingPlus.visibility
        textViewSubHeader.text = item.subtitle
        buttonSelectAll.text =  if (item.isSelectedAll){
            context.getString(R.string.deselected_all)
        } else {
            context.getString(R.string.selected_all)
        }
        // The listeners are set again on every bind so they capture this cell's item rather than a
        // recycled one.
        buttonSelectAll.setOnClickListener {
            onSelectedAll(item, !item.isSelectedAll)
        }
        buttonServingPlus.setOnClickListener {
            doUpdateServings(item, 1)
        }
        buttonServingMinus.setOnClickListener {
            doUpdateServings(item, -1)
        }
    }
}
