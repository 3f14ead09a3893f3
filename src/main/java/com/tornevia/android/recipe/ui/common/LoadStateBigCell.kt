/*
 * A large status cell that switches between a loading state and a message state built from an
 * image, text and a retry button. showLoading shows only the progress bar. showError and showEmpty
 * show the image, message and retry button and hide the progress bar; they differ only in their
 * default image. A tap on retry calls whatever onRetry holds at that moment.
 */
package com.tornevia.android.recipe.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.LoadStateBgCellBinding

class LoadStateBigCell(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val binding : LoadStateBgCellBinding = LoadStateBgCellBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The owner assigns this. The click listener reads it on each tap, so it can be set or
     * replaced after construction, and while it is null a tap does nothing.
     */
    var onRetry: (() -> Unit)? = null

    init {
        binding.retryButton.setOnClickListener {
            onRetry?.invoke()
        }
    }

    fun showError(@DrawableRes errorImage: Int? = null, message: String? = null) {
        binding.imageView.visibility = View.VISIBLE
        // A null errorImage falls back to R.drawable.ic_error.
        binding.imageView.setImageResource(errorImage ?: R.drawable.ic_error)
        // A null message shows empty text, and the text view still becomes visible.
        binding.textView.text = message
        binding.textView.visibility = View.VISIBLE
        binding.retryButton.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
    }

    fun showLoading() {
        // The image, text and retry button are hidden here, so only the progress bar shows.
        binding.progressBar.visibility = View.VISIBLE
        binding.imageView.visibility = View.GONE
        binding.textView.visibility = View.GONE
        binding.retryButton.visibility = View.GONE
    }

    /**
     * Same layout as showError, retry button included. A null image shows R.drawable.ic_blank.
     */
    fun showEmpty(@DrawableRes image: Int? = null, message: String? = null) {
        binding.imageView.visibility = View.VISIBLE
        binding.imageView.setImageResource(image ?: R.drawable.ic_blank)
        binding.textView.text = message
        binding.textView.visibility = View.VISIBLE
        binding.retryButton.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
    }
}
