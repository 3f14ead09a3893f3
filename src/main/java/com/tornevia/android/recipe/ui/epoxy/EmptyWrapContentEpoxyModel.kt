/*
 * Shows the same empty-state message and image as EmptyEpoxyModel, with the same fallbacks, but
 * inflates the epoxy_model_empty_wrap_content layout instead.
 */
package com.tornevia.android.recipe.ui.epoxy

import androidx.annotation.DrawableRes
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.EpoxyModelEmptyWrapContentBinding

class EmptyWrapContentEpoxyModel(
    val text: String? = null, @DrawableRes val image: Int? = null
) : ViewBindingKotlinModel<EpoxyModelEmptyWrapContentBinding>(R.layout.epoxy_model_empty_wrap_content) {

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return totalSpanCount
    }

    /**
     * A null image is replaced by ic_blank, so a reused view does not show an old picture.
     */
    override fun EpoxyModelEmptyWrapContentBinding.bind() {
        textView.text = text ?: root.context.getString(R.string.empty_text)
        if (image != null) {
            imageView.setImageResource(image)
        } else {
            imageView.setImageResource(R.drawable.ic_blank)
        }
    }

}
