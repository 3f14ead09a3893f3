/*
 * Inflates or binds menu_with_checkbox_cell and exposes its CheckBox and title TextView; every
 * path ends in bind, which casts the root to LinearLayout and hands it to the constructor.
 */
package com.tornevia.android.recipe.databinding;

import static com.tornevia.android.recipe.databinding.FragmentLoginBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.tornevia.android.recipe.R;

/** Binds menu_with_checkbox_cell: a menu's name and its check box. */
public final class MenuWithCheckboxCellBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final CheckBox checkbox;
    public final TextView textViewTitle;

    private MenuWithCheckboxCellBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Each find call throws NullPointerException with the missing id's name, so checkbox is
        // checked before textViewTitle and neither field can end up null.
        this.checkbox = find(rootView, R.id.checkbox);
        this.textViewTitle = find(rootView, R.id.textViewTitle);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MenuWithCheckboxCellBinding inflate(LayoutInflater inflater) {
        // The root is built with no parent, so it gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    public static MenuWithCheckboxCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.menu_with_checkbox_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MenuWithCheckboxCellBinding bind(View rootView) {
        return new MenuWithCheckboxCellBinding((LinearLayout) rootView);
    }
}
