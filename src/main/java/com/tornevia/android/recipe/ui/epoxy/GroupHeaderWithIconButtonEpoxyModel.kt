/*
 * An Epoxy header row. Each bind sets the title, swaps the button's image to iconId, and replaces
 * the click listener so a recycled view calls this model's onClick.
 */
package com.tornevia.android.recipe.ui.epoxy

import androidx.annotation.DrawableRes
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.GroupHeaderWithIconButtonBinding

/** A group's title with an icon button at its end. */
data class GroupHeaderWithIconButtonEpoxyModel(
    val title: String,
    @DrawableRes val iconId: Int,
    val onClick: () -> Unit
) : ViewBindingKotlinModel<GroupHeaderWithIconButtonBinding>(R.layout.group_header_with_icon_button) {
    override fun GroupHeaderWithIconButtonBinding.bind() {
        textView.text = title
        button.setImageResource(iconId)
        button.setOnClickListener { onClick() }
    }
}
