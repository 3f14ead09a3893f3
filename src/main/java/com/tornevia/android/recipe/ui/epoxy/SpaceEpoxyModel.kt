package com.tornevia.android.recipe.ui.epoxy

import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.tornevia.android.recipe.R

/** Empty room at the end of a list, so the last cell is not hidden under a floating button. */
class SpaceEpoxyModel : EpoxyModel<View>() {
    override fun getDefaultLayout() = R.layout.space_cell

    /**
     * The space takes a full row, so it sits below the last row.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int) = totalSpanCount
}
