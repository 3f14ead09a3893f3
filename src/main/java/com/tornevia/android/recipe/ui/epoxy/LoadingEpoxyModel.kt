/*
 * A full-width Epoxy row showing the loading layout; bind does nothing because the layout needs no
 * data.
 */
package com.tornevia.android.recipe.ui.epoxy

import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.EpoxyModelLoadingBinding

/** A full-width spinner while a list loads. */
class LoadingEpoxyModel : ViewBindingKotlinModel<EpoxyModelLoadingBinding>(R.layout.epoxy_model_loading) {

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return totalSpanCount
    }

    override fun EpoxyModelLoadingBinding.bind() {}
}
