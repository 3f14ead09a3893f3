/*
 * A step button that shows either a text label or an end icon, never both at once. setText and
 * setDrawable each make one child visible and hide the other. The isActive flag changes the
 * background colour to mark the active step.
 */
package com.tornevia.android.recipe.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.CustomStepButtonBinding

class CustomStepButton(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private val binding: CustomStepButtonBinding = CustomStepButtonBinding.inflate(LayoutInflater.from(context), this, true)

    var isActive: Boolean = false
        set(value) {
            // Assigning the value it already has does nothing. So setting false on a new button
            // keeps the layout's own background.
            if (field != value) {
                val drawableRes = if (value) R.color.colorPrimary else R.color.gray_light
                binding.root.setBackgroundResource(drawableRes)
            }
            field = value
        }

    fun setText(text: String) {
        binding.textView.text = text
        binding.textView.visibility = VISIBLE
        binding.endIcon.visibility = GONE
    }

    /**
     * image is a drawable resource id, passed to setImageResource.
     */
    fun setDrawable(image: Int) {
        binding.endIcon.setImageResource(image)
        binding.textView.visibility = GONE
        binding.endIcon.visibility = VISIBLE
    }
}
