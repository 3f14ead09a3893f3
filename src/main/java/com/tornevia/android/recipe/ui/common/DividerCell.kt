/*
 * An Epoxy model for a divider row from R.layout.divider_cell. Its bind step sets nothing, so
 * every divider looks exactly like its layout.
 */
package com.tornevia.android.recipe.ui.common

import com.tornevia.android.recipe.databinding.DividerCellBinding
import com.tornevia.android.recipe.ui.epoxy.ViewBindingKotlinModel

class DividerCell : ViewBindingKotlinModel<DividerCellBinding>(com.tornevia.android.recipe.R.layout.divider_cell) {
    override fun DividerCellBinding.bind() {

    }
}
