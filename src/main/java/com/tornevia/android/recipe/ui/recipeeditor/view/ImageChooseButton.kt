/*
 * Shows an image-picking area that switches between an empty prompt and a loaded picture with an
 * edit button, with a loading overlay on top. Setting imageUri or isLoading reruns updateState,
 * which sets every child's visibility from both values, so they can be set in any order. Taps on
 * the whole area and on the edit button call the same lambda.
 */
package com.tornevia.android.recipe.ui.recipeeditor.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.tornevia.android.recipe.databinding.ImageChooseButtonBinding

class ImageChooseButton(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private val binding = ImageChooseButtonBinding.inflate(LayoutInflater.from(context), this, true)

    var imageUri: Uri? = null
        set(value) {
            field = value
            updateState()
        }

    var isLoading: Boolean = false
        set(value) {
            field = value
            updateState()
        }

    private var onClick: (() -> Unit)? = null

    init {
        // Runs once so the empty prompt shows before either property is assigned.
        updateState()
    }

    fun setOnClickListener(onClickListener: () -> Unit) {
        binding.root.setOnClickListener { onClickListener() }
        binding.buttonEdit.setOnClickListener { onClickListener() }
    }

    private fun updateState() {
        binding.layoutLoading.isVisible = isLoading
        if (imageUri == null) {
            binding.image.isGone = true
            binding.buttonEdit.isGone = true
            binding.imageIcon.isVisible = true
            binding.textViewTip.isVisible = true
        } else {
            binding.image.isVisible = true
            binding.buttonEdit.isVisible = true
            binding.imageIcon.isGone = true
            binding.textViewTip.isGone = true
            // Glide loads again on every state update, including when only isLoading changes while
            // an image is set.
            Glide.with(context).load(imageUri).into(binding.image)
        }
    }
}
