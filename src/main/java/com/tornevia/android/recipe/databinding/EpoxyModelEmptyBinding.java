/*
 * Holds the empty-list cell's root with its image view and text view. bind casts the root to
 * LinearLayout, and the constructor finds both children by id through FragmentLoginBinding.find.
 */
package com.tornevia.android.recipe.databinding;

import static com.tornevia.android.recipe.databinding.FragmentLoginBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.tornevia.android.recipe.R;

/** Binds epoxy_model_empty: a picture and a line of text for an empty list. */
public final class EpoxyModelEmptyBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView imageView;
    public final TextView textView;

    private EpoxyModelEmptyBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.imageView = find(rootView, R.id.imageView);
        this.textView = find(rootView, R.id.textView);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static EpoxyModelEmptyBinding inflate(LayoutInflater inflater) {
        // With no parent, nothing is attached and the inflater builds no LayoutParams, so the
        // root's own layout_width and layout_height are not turned into params here.
        return inflate(inflater, null, false);
    }

    public static EpoxyModelEmptyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the result this cell's root; addView attaches it when asked and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.epoxy_model_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EpoxyModelEmptyBinding bind(View rootView) {
        return new EpoxyModelEmptyBinding((LinearLayout) rootView);
    }
}
