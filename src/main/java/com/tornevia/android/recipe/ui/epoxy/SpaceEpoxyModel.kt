package com.tornevia.android.recipe.ui.epoxy

import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.SpaceCellBinding

/** Empty room at a list's end, so the last rows are not hidden under the button. */
class SpaceEpoxyModel : ViewBindingKotlinModel<SpaceCellBinding>(R.layout.space_cell) {
    override fun SpaceCellBinding.bind() {}
}
