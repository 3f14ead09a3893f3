/*
 * Renders a paging load state as one list cell: a progress bar while loading, error text and a
 * retry button on error, and an end message once pagination has ended. create inflates the cell
 * and wires retry, so bind only toggles views per state.
 */
package com.tornevia.android.recipe.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView

import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.LoadStateCellBinding

class ListLoadStateViewHolder(
    private val binding: LoadStateCellBinding,
    retry: () -> Unit
): RecyclerView.ViewHolder(binding.root) {

    init {
        // The retry callback is fixed at construction and is not replaced by later binds.
        binding.retryButton.setOnClickListener { retry.invoke() }
    }

    fun bind(loadState: LoadState) {
        val isError = (loadState is LoadState.Error)
        if (isError) {
            // In other states the old text stays, just hidden.
            binding.errorMsg.text = loadState.error.localizedMessage
        }

        binding.progressBar.isVisible = loadState is LoadState.Loading
        binding.retryButton.isVisible = isError
        binding.errorMsg.isVisible = isError
        // Set independently of the other views, so a NotLoading state with the end reached shows
        // only the end message.
        binding.endMessage.visibility = if (loadState.endOfPaginationReached)
            View.VISIBLE
        else View.GONE
        binding.endMessage.text = itemView.context.resources.getString(R.string.load_state_end)
    }

    companion object {
        fun create(parent: ViewGroup, retry: () -> Unit): ListLoadStateViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.load_state_cell, parent, false)
            val binding = LoadStateCellBinding.bind(view)
            return ListLoadStateViewHolder(binding, retry)
        }
    }
}
