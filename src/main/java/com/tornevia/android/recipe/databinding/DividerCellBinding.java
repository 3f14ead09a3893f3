/*
 * Holds a divider cell's root view and nothing else. bind wraps whatever view it is given, with no
 * cast and no lookup, so it cannot fail on layout content.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.tornevia.android.recipe.R;

/** Binds divider_cell: a plain line. */
public final class DividerCellBinding implements ViewBinding {
    private final View rootView;

    private DividerCellBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static DividerCellBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DividerCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false returns the divider's own root, which addView attaches when asked; attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.divider_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DividerCellBinding bind(View rootView) {
        return new DividerCellBinding(rootView);
    }
}
