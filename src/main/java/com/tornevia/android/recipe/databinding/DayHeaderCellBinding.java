/*
 * Holds a day header cell's root and its single text view, which is found by id through
 * FragmentLoginBinding.find when bind constructs the binding.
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

/** Binds day_header_cell: a day's title in the plan and menu lists. */
public final class DayHeaderCellBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView textView;

    private DayHeaderCellBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.textView = find(rootView, R.id.textView);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DayHeaderCellBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflater builds no LayoutParams for the root and attaches it
        // nowhere.
        return inflate(inflater, null, false);
    }

    public static DayHeaderCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed to the inflater: inflating with true would return the
        // parent, and bind would then cast and search the wrong view.
        View root = inflater.inflate(R.layout.day_header_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DayHeaderCellBinding bind(View rootView) {
        return new DayHeaderCellBinding((LinearLayout) rootView);
    }
}
