/*
 * An Epoxy list item for a failure state, spanning the full row, with an optional message and an
 * optional retry button.
 */
package com.tornevia.android.recipe.ui.epoxy

import androidx.core.view.isVisible
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.EpoxyModelFailureBinding

class FailureEpoxyModel(
    val text: String? = null,
    private val retryHandler: (() -> Unit)? = null
) : ViewBindingKotlinModel<EpoxyModelFailureBinding>(R.layout.epoxy_model_failure) {

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return totalSpanCount
    }

    override fun EpoxyModelFailureBinding.bind() {
        // When text is null the text view is left unchanged, so the view keeps whatever text it
        // already showed.
        if (text != null) {
            textView.text = text
        }
        // The retry button is shown only when a handler was given; its listener does nothing
        // otherwise.
        button.isVisible = retryHandler != null
        button.setOnClickListener {
            retryHandler?.invoke()
        }
    }

}
