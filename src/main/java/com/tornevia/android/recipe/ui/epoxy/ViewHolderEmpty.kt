/*
 * A recycler row holding one text view: create inflates its layout and wraps it in a holder, and
 * bind fills in the text.
 */
package com.tornevia.android.recipe.ui.epoxy

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.EpoxyModelEmptyBinding

class ViewHolderEmpty(private val binding: EpoxyModelEmptyBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(text: String?) {
        // Only a null text falls back to the empty_text string resource; an empty string is shown
        // as is.
        binding.textView.text = text ?: itemView.context.getString(R.string.empty_text)
    }

    companion object {
        fun create(parent: ViewGroup): ViewHolderEmpty {
            val binding = EpoxyModelEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolderEmpty(binding)
        }
    }
}
