/*
 * Inflates or binds moving_ingredient_header_cell and exposes seven views: title and sub-header
 * text, the layoutServing container with minus and plus buttons around the serving count, and a
 * select-all button. bind casts the root to LinearLayout, and the constructor resolves each view
 * once through find.
 */
package com.tornevia.android.recipe.databinding;

import static com.tornevia.android.recipe.databinding.FragmentLoginBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.tornevia.android.recipe.R;

/** Binds moving_ingredient_header_cell: a recipe's group header with servings and select-all. */
public final class MovingIngredientHeaderCellBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView textViewTitle;
    public final TextView textViewSubHeader;
    public final LinearLayout layoutServing;
    public final ImageButton buttonServingMinus;
    public final TextView textViewServing;
    public final ImageButton buttonServingPlus;
    public final Button buttonSelectAll;

    private MovingIngredientHeaderCellBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Lookup order matches field order; with several ids missing, the exception names the
        // earliest one, starting from R.id.textViewTitle.
        this.textViewTitle = find(rootView, R.id.textViewTitle);
        this.textViewSubHeader = find(rootView, R.id.textViewSubHeader);
        // layoutServing and the three views after it are each searched from rootView, not from
        // layoutServing, so they are found wherever they sit in the tree.
        this.layoutServing = find(rootView, R.id.layoutServing);
        this.buttonServingMinus = find(rootView, R.id.buttonServingMinus);
        this.textViewServing = find(rootView, R.id.textViewServing);
        this.buttonServingPlus = find(rootView, R.id.buttonServingPlus);
        this.buttonSelectAll = find(rootView, R.id.buttonSelectAll);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MovingIngredientHeaderCellBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MovingIngredientHeaderCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is given for layout params only; attachment is left to the addView below, so
        // the same call serves both attached and detached use.
        View root = inflater.inflate(R.layout.moving_ingredient_header_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MovingIngredientHeaderCellBinding bind(View rootView) {
        return new MovingIngredientHeaderCellBinding((LinearLayout) rootView);
    }
}
