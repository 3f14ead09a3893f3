/*
 * An Epoxy list item for an empty state, showing a message and an image across the full row width.
 * Each is replaced by a default when it is not supplied.
 */
package com.tornevia.android.recipe.ui.epoxy

import androidx.annotation.DrawableRes
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.EpoxyModelEmptyBinding

class EmptyEpoxyModel(
    val text: String? = null, @DrawableRes val image: Int? = null
) : ViewBindingKotlinModel<EpoxyModelEmptyBinding>(R.layout.epoxy_model_empty) {

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return totalSpanCount
    }

    override fun EpoxyModelEmptyBinding.bind() {
        // A null text falls back to the shared empty_text string.
        textView.text = text ?: root.context.getString(R.string.empty_text)
        if (image != null) {
            imageView.setImageResource(image)
        } else {
            // The image is set in every case, so a recycled view never keeps an earlier row's
            // image.
            imageView.setImageResource(R.drawable.ic_blank)
        }
    }

}
