/*
 * A row view that pairs an icon with a label, filled from XML attributes when it is inflated. The
 * constructor inflates the row layout into itself. It then reads the ActionSheetRow styleable to
 * set the icon, its content description, its tint, the label text and the label colour. After
 * that, setText replaces only the label.
 */
package com.tornevia.android.recipe.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.ActionSheetRowBinding

/**
 * The only constructor takes a non-null AttributeSet, so the row is meant to be inflated from
 * layout XML.
 */
class ActionSheetRow(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val binding: ActionSheetRowBinding = ActionSheetRowBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        context.theme
            .obtainStyledAttributes(attrs, R.styleable.ActionSheetRow, 0, 0)
            .run {
                // The finally block recycles the TypedArray even if reading an attribute throws.
                // The array must not be touched after recycle().
                try {
                    binding.imageView.setImageDrawable(getDrawable(R.styleable.ActionSheetRow_iconDrawable))
                    // An unset description or label comes back null from getString, which leaves
                    // that text empty.
                    binding.imageView.contentDescription = getString(R.styleable.ActionSheetRow_iconDescription)
                    // With the attribute unset, the icon tint falls back to R.color.color_icon.
                    // The label colour falls back to R.color.text_primary.
                    val color = getColor(R.styleable.ActionSheetRow_iconColor, resources.getColor(R.color.color_icon, null))
                    // setColorFilter tints the whole drawable with the resolved colour.
                    binding.imageView.setColorFilter(color)
                    binding.textView.text = getString(R.styleable.ActionSheetRow_labelText)
                    val textColor = getColor(R.styleable.ActionSheetRow_labelColor, resources.getColor(R.color.text_primary, null))
                    binding.textView.setTextColor(textColor)
                } finally {
                    recycle()
                }
            }
    }

    fun setText(text: String) {
        binding.textView.text = text
        // These calls make the row redraw and measure again, because a new label can change its
        // width.
        invalidate()
        requestLayout()
    }
}
