/*
 * A full-width row that shows a ListLoadState. Each bind sets the visibility of the spinner, error
 * text, retry button and end note from the state, so a recycled view shows only what the current
 * state needs.
 */
package com.tornevia.android.recipe.ui.epoxy

import androidx.core.view.isVisible
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.LoadStateCellBinding
import com.tornevia.android.recipe.domain.ListLoadState

/** The row under a paged list: a spinner while loading, the error with Retry, or the end note. */
data class LoadStateCell(
    val loadingState: ListLoadState,
    val onClickRetry: () -> Unit
) : ViewBindingKotlinModel<LoadStateCellBinding>(R.layout.load_state_cell) {

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int) = totalSpanCount

    override fun LoadStateCellBinding.bind() {
        progressBar.isVisible = loadingState is ListLoadState.Loading
        errorMsg.isVisible = loadingState is ListLoadState.Failure
        retryButton.isVisible = loadingState is ListLoadState.Failure
        // The text is null unless the state is Failure.
        errorMsg.text = (loadingState as? ListLoadState.Failure)?.error?.localizedMessage
        retryButton.setOnClickListener { onClickRetry() }
        // A Success that isn't at the end shows nothing in this row.
        endMessage.isVisible = loadingState is ListLoadState.Success && loadingState.isEnd
    }
}
