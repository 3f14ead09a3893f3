/*
 * Wraps an already inflated load_state_cell view: bind is the only factory and there is no inflate
 * method, so the caller creates the layout and passes its LinearLayout root.
 */
package com.tornevia.android.recipe.databinding;

import static com.tornevia.android.recipe.databinding.FragmentLoginBinding.find;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

/** Binds load_state_cell: the spinner, the error and its retry button, and the end-of-list note. */
public final class LoadStateCellBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView endMessage;
    public final TextView errorMsg;
    public final ProgressBar progressBar;
    public final Button retryButton;

    private LoadStateCellBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // The four lookups run in this order through find, so for a layout missing several ids the
        // exception names end_message first if it is among them.
        this.endMessage = find(rootView, R.id.end_message);
        this.errorMsg = find(rootView, R.id.error_msg);
        this.progressBar = find(rootView, R.id.progress_bar);
        this.retryButton = find(rootView, R.id.retry_button);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LoadStateCellBinding bind(View rootView) {
        return new LoadStateCellBinding((LinearLayout) rootView);
    }
}
