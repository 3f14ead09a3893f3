/*
 * Inflates the toolbar views into this layout and exposes its save button, title and close button
 * to callers.
 */
package com.tornevia.android.recipe.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.tornevia.android.recipe.databinding.ToolbarBinding

class ToolbarLayout
@JvmOverloads
constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    // Passing this with attach set to true makes the inflated views children of this layout.
    private val binding = ToolbarBinding.inflate(LayoutInflater.from(context), this, true)
    val buttonSave: Button
        get() = binding.buttonSave
    val title: TextView
        get() = binding.textView
    val buttonClose: ImageButton
        get() = binding.buttonClose
}
