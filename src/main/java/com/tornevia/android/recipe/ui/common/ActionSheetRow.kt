package com.tornevia.android.recipe.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.ActionSheetRowBinding

/**
 * attrs is non-null, so this view is only built from XML or with explicit attributes.
 */
class ActionSheetRow(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val binding: ActionSheetRowBinding = ActionSheetRowBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Indices into R.styleable.ActionSheetRow
        context.theme
            .obtainStyledAttributes(attrs, R.styleable.ActionSheetRow, 0, 0)
            .run {
                try {
                    binding.imageView.setImageDrawable(getDrawable(2))
                    binding.imageView.contentDescription = getString(1)
                    // With the attribute unset, the icon tint falls back to R.color.color_icon.
                    // The text colour at index 3 falls back to R.color.text_primary.
                    val color = getColor(0, resources.getColor(R.color.color_icon, null))
                    binding.imageView.setColorFilter(color)
                    binding.textView.text = getString(4)
                    val textColor = getColor(3, resources.getColor(R.color.text_primary, null))
                    binding.textView.setTextColor(textColor)
                } finally {
                    // In finally so the TypedArray is recycled even if a getter throws.
                    recycle()
                }
            }
    }

    fun setText(text: String) {
        binding.textView.text = text
        invalidate()
        requestLayout()
    }
}
