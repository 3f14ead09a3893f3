package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.tornevia.android.recipe.R;

/** Binds space_cell: empty room at a list's end. */
public final class SpaceCellBinding implements ViewBinding {
    private final View rootView;

    private SpaceCellBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static SpaceCellBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SpaceCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.space_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SpaceCellBinding bind(View rootView) {
        return new SpaceCellBinding((View) rootView);
    }
}
