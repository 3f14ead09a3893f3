/*
 * An Epoxy list item that shows a labelled button and runs clickHandler when it is tapped.
 */
package com.tornevia.android.recipe.ui.epoxy

import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.EpoxyModelButtonBinding

class ButtonEpoxyModel(val text: String, val clickHandler: () -> Unit) :
    ViewBindingKotlinModel<EpoxyModelButtonBinding>(R.layout.epoxy_model_button) {

    /**
     * Returning the full span count makes the button take a whole row in a grid.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return totalSpanCount
    }

    override fun EpoxyModelButtonBinding.bind() {
        button.text = text
        button.setOnClickListener { clickHandler() }
    }
}
