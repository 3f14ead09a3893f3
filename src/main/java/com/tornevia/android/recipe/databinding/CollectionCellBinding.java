/*
 * Holds the six views of a collection cell: a title, a subtitle and four image views. Both inflate
 * overloads end in bind, which casts the root to LinearLayout. The constructor then looks up each
 * child by id through FragmentLoginBinding.find.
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

/** Binds collection_cell: a collection's name, its recipe count and up to four pictures. */
public final class CollectionCellBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView imageView1;
    public final ImageView imageView2;
    public final ImageView imageView3;
    public final ImageView imageView4;
    public final TextView textViewSubTitle;
    public final TextView textViewTitle;

    private CollectionCellBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.imageView1 = find(rootView, R.id.imageView1);
        this.imageView2 = find(rootView, R.id.imageView2);
        this.imageView3 = find(rootView, R.id.imageView3);
        this.imageView4 = find(rootView, R.id.imageView4);
        this.textViewSubTitle = find(rootView, R.id.textViewSubTitle);
        this.textViewTitle = find(rootView, R.id.textViewTitle);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CollectionCellBinding inflate(LayoutInflater inflater) {
        // The one-argument form inflates with no parent and attaches nothing, so the root gets no
        // LayoutParams from the inflater.
        return inflate(inflater, null, false);
    }

    public static CollectionCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the cell's own root, not parent. Attaching is left to
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.collection_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CollectionCellBinding bind(View rootView) {
        return new CollectionCellBinding((LinearLayout) rootView);
    }
}
