/*
 * Renders one checkable ingredient row, with a label made of the quantity scaled by servings, the
 * unit and the name. A checkbox change is written into the item and then reported through
 * onItemClick.
 */
package com.tornevia.android.recipe.ui.moverecipe.ui

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.Spanned
import android.text.style.StyleSpan
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.MovingIngredientCellBinding
import com.tornevia.android.recipe.ui.epoxy.ViewBindingKotlinModel

data class IngredientCell(
    private val item: ViewDataMovingItem.Ingredient,
    private val servings: Int = 1,
    private val onItemClick: (ViewDataMovingItem.Ingredient, Boolean) -> Unit
) : ViewBindingKotlinModel<MovingIngredientCellBinding>(R.layout.moving_ingredient_cell) {

    override fun MovingIngredientCellBinding.bind() {
        val builder = SpannableStringBuilder()
        val minorStart = builder.length
        val minorSpan = StyleSpan(Typeface.NORMAL)
        val titleStart = builder.length
        val titleSpan = StyleSpan(Typeface.BOLD)
        // Only an integer quantity string is scaled: "2" with servings 3 gives "6 g   Flour",
        // while null or non-numeric text gives no prefix.
        val quantity = item.quantity?.toIntOrNull()?.times(servings)
        quantity?.let {
            if (it > 0){
                builder.append(it.toString())
                builder.append(" ")
                builder.append(item.unit ?: "")
                builder.append("   ")
            }
        }
        // Both start offsets are 0 because the builder was empty, so bold covers the quantity
        // prefix and the normal span covers the whole label.
        builder.setSpan(titleSpan, titleStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append(item.name)
        builder.setSpan(minorSpan, minorStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        textViewName.text = SpannedString(builder)
        textViewDesc.text = item.description
        // The listener is cleared before restoring isChecked from the item, so rebinding does not
        // fire onItemClick.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = item.isChecked
        checkBox.setOnCheckedChangeListener { _, checked ->
            item.isChecked = checked
            onItemClick(item, checked)
        }
        root.setOnClickListener {
            // The checkbox listener updates the item and notifies onItemClick
            checkBox.isChecked = !checkBox.isChecked
        }
    }
}
