/*
 * Inflates or binds load_state_bg_cell and exposes its image, text, retry button and progress bar,
 * found by snake_case ids under a LinearLayout root. Unlike most bindings here there is no
 * one-argument inflate, so a caller always supplies the parent argument and the attach flag.
 */
package com.tornevia.android.recipe.databinding;

import static com.tornevia.android.recipe.databinding.FragmentLoginBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.tornevia.android.recipe.R;

/** Binds load_state_bg_cell: a picture, a line of text, the retry button and the spinner. */
public final class LoadStateBgCellBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView imageView;
    public final TextView textView;
    public final Button retryButton;
    public final ProgressBar progressBar;

    private LoadStateBgCellBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Field names are camelCase while the ids are snake_case, so R.id.image_view fills
        // imageView; renaming an id in the layout means changing the lookup here, not the field.
        this.imageView = find(rootView, R.id.image_view);
        this.textView = find(rootView, R.id.text_view);
        this.retryButton = find(rootView, R.id.retry_button);
        this.progressBar = find(rootView, R.id.progress_bar);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LoadStateBgCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.load_state_bg_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoadStateBgCellBinding bind(View rootView) {
        return new LoadStateBgCellBinding((LinearLayout) rootView);
    }
}
