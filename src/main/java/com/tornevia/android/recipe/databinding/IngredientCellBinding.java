/*
 * Inflates or binds ingredient_cell and exposes the name and unit TextViews found under its
 * LinearLayout root; both inflate overloads delegate to bind, which does the cast and then the
 * lookups.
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

/** Binds ingredient_cell: an ingredient's name and its scaled quantity with unit. */
public final class IngredientCellBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView textViewName;
    public final TextView textViewUnit;

    private IngredientCellBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.textViewName = find(rootView, R.id.textViewName);
        // If textViewName is missing the exception is thrown before textViewUnit is searched, so
        // only the first absent id appears in the message.
        this.textViewUnit = find(rootView, R.id.textViewUnit);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static IngredientCellBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static IngredientCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching; the parent only supplies layout params, and
        // addView below attaches when asked.
        View root = inflater.inflate(R.layout.ingredient_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static IngredientCellBinding bind(View rootView) {
        return new IngredientCellBinding((LinearLayout) rootView);
    }
}
