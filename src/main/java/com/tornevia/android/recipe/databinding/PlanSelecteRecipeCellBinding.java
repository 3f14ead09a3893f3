/*
 * Inflates or binds plan_selecte_recipe_cell and exposes its image, title, check box and ChipGroup
 * under a LinearLayout root; both inflate overloads delegate to bind, which casts and then runs
 * the constructor's lookups.
 */
package com.tornevia.android.recipe.databinding;

import static com.tornevia.android.recipe.databinding.FragmentLoginBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.chip.ChipGroup;
import com.tornevia.android.recipe.R;

/** Binds plan_selecte_recipe_cell: a recipe to pick, with its meal tag chips. */
public final class PlanSelecteRecipeCellBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView imageView;
    public final TextView textViewTitle;
    public final CheckBox checkbox;
    public final ChipGroup chipGroup;

    private PlanSelecteRecipeCellBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // find throws NullPointerException for the first missing id in this order, image before
        // title, checkbox and chipGroup, so a returned binding has all four fields set.
        this.imageView = find(rootView, R.id.imageView);
        this.textViewTitle = find(rootView, R.id.textViewTitle);
        this.checkbox = find(rootView, R.id.checkbox);
        this.chipGroup = find(rootView, R.id.chipGroup);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PlanSelecteRecipeCellBinding inflate(LayoutInflater inflater) {
        // With a null parent the root stays detached and gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    public static PlanSelecteRecipeCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation uses the parent only for layout params; addView below attaches the root when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.plan_selecte_recipe_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PlanSelecteRecipeCellBinding bind(View rootView) {
        return new PlanSelecteRecipeCellBinding((LinearLayout) rootView);
    }
}
