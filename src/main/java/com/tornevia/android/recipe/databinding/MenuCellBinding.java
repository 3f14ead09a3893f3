/*
 * Inflates or binds menu_cell and exposes its two TextViews, textViewDay and textViewTitle, under
 * a LinearLayout root; the constructor resolves both once, so later access needs no view search.
 */
package com.tornevia.android.recipe.databinding;

import static com.tornevia.android.recipe.databinding.FragmentLoginBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.tornevia.android.recipe.R;

/** Binds menu_cell: a menu's name and its number of days. */
public final class MenuCellBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView textViewDay;
    public final TextView textViewTitle;

    private MenuCellBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // textViewDay is searched first, so when both ids are absent the NullPointerException
        // names R.id.textViewDay.
        this.textViewDay = find(rootView, R.id.textViewDay);
        this.textViewTitle = find(rootView, R.id.textViewTitle);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MenuCellBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MenuCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the root take layout params from it;
        // attachToParent then decides whether addView runs.
        View root = inflater.inflate(R.layout.menu_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MenuCellBinding bind(View rootView) {
        return new MenuCellBinding((LinearLayout) rootView);
    }
}
