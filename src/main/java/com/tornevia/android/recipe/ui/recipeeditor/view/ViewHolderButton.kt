/*
 * Builds a RecyclerView row holding one button whose label is fixed when the holder is made and
 * whose taps go to a StepCallback. create inflates the row layout without attaching it, because
 * RecyclerView adds the view itself. The init block sets the text and the click listener once per
 * holder.
 */
package com.tornevia.android.recipe.ui.recipeeditor.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.ViewHolderRecipeEditorButtonBinding
import com.tornevia.android.recipe.ui.recipeeditor.StepCallback

data class ViewHolderButton(
    private val text: String,
    private val binding: ViewHolderRecipeEditorButtonBinding,
    private val callback: StepCallback
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(parent: ViewGroup, text: String, callback: StepCallback): ViewHolderButton {
            val binding = ViewHolderRecipeEditorButtonBinding.bind(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.view_holder_recipe_editor_button,
                    parent,
                    false
                )
            )
            return ViewHolderButton(text, binding, callback)
        }
    }

    init {
        binding.button.text = text
        // onButtonClick takes no arguments, so nothing about this row is passed on.
        binding.button.setOnClickListener {
            callback.onButtonClick()
        }
    }
}
