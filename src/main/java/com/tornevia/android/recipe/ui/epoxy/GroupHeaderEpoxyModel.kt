package com.tornevia.android.recipe.ui.epoxy

import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.GroupHeaderBinding

/** A group's title above its rows (an aisle or a recipe). */
data class GroupHeaderEpoxyModel(val title: String?) : ViewBindingKotlinModel<GroupHeaderBinding>(R.layout.group_header) {
    override fun GroupHeaderBinding.bind() {
        // A null title shows an empty header.
        textView.text = title
    }
}
