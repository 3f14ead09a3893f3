/*
 * Custom view wrapping a button and a progress bar, whose state property switches between normal,
 * loading and disabled looks. The label is kept in buttonText, so loading can clear the visible
 * text and a later state can put it back. Listeners added through addClickListener fire only in
 * the NORMAL state.
 */
package com.tornevia.android.recipe.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.tornevia.android.recipe.databinding.SpinnerButtonBinding

class SpinnerButton(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private val binding: SpinnerButtonBinding =
            SpinnerButtonBinding.inflate(LayoutInflater.from(context), this, true)

    var state: State = State.NORMAL
        set(state) {
            // Each assignment reruns the matching start method, even when the new state equals the
            // old one.
            field = state
            when(state) {
                State.DISABLED -> startDisabled()
                State.LOADING -> startLoading()
                State.NORMAL -> startNormal()
            }
        }

    private var buttonText: String? = null

    enum class State {
        DISABLED, LOADING, NORMAL
    }

    fun addClickListener(listener: (SpinnerButton.State) -> Unit) {
        // A listener is therefore only ever passed NORMAL; calling addClickListener again replaces
        // the earlier listener.
        binding.button.setOnClickListener { if(state == State.NORMAL) listener(state) }
    }

    var text: String?
        get() = buttonText
        set(text) {
            buttonText = text
            // This writes the button directly, so a text set during LOADING shows at once next to
            // the spinner.
            binding.button.text = text
        }

    private fun startLoading() {
        binding.progressBar.visibility = View.VISIBLE
        binding.button.isEnabled = false
        // The label is saved before clearing so startNormal or startDisabled can put it back; a
        // second LOADING finds it cleared and keeps the saved one.
        if (binding.button.text.isNotEmpty()) buttonText = binding.button.text.toString()
        binding.button.text = null
    }

    private fun startNormal() {
        binding.progressBar.visibility = View.GONE
        binding.button.isEnabled = true
        // NORMAL and DISABLED both read buttonText, so a label set through text or saved by
        // startLoading comes back after a LOADING round.
        binding.button.text = buttonText
    }

    private fun startDisabled() {
        binding.progressBar.visibility = View.GONE
        binding.button.text = buttonText
        binding.button.isEnabled = false
    }
}
