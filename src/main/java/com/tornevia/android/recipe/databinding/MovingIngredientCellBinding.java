/*
 * Inflates or binds moving_ingredient_cell and exposes its name and description TextViews and its
 * CheckBox, each resolved once by find under the LinearLayout root.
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

/** Binds moving_ingredient_cell: an ingredient to move, with its checkbox. */
public final class MovingIngredientCellBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView textViewName;
    public final TextView textViewDesc;
    public final CheckBox checkBox;

    private MovingIngredientCellBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Lookups follow field order name, description, checkbox; the first id absent from the
        // layout stops construction with a NullPointerException naming it.
        this.textViewName = find(rootView, R.id.textViewName);
        this.textViewDesc = find(rootView, R.id.textViewDesc);
        this.checkBox = find(rootView, R.id.checkBox);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MovingIngredientCellBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MovingIngredientCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params during inflation while false keeps the root detached;
        // addView below attaches it only when attachToParent is true.
        View root = inflater.inflate(R.layout.moving_ingredient_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MovingIngredientCellBinding bind(View rootView) {
        // The cast runs before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException first.
        return new MovingIngredientCellBinding((LinearLayout) rootView);
    }
}
