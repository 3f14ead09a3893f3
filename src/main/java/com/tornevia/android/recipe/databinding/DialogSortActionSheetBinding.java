/*
 * Holds the sort sheet's root and four children: two row layouts and an image view for each. bind
 * casts the root to LinearLayout, and the constructor finds all four by id through
 * FragmentLoginBinding.find. The binding itself sets no visibility or state on the marks.
 */
package com.tornevia.android.recipe.databinding;

import static com.tornevia.android.recipe.databinding.FragmentLoginBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.tornevia.android.recipe.R;

/** Binds dialog_sort_action_sheet: sort by aisle or by recipe, with a mark on the active one. */
public final class DialogSortActionSheetBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout aisle;
    public final ImageView imageAisle;
    public final LinearLayout recipe;
    public final ImageView imageRecipe;

    private DialogSortActionSheetBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.aisle = find(rootView, R.id.aisle);
        this.imageAisle = find(rootView, R.id.imageAisle);
        this.recipe = find(rootView, R.id.recipe);
        this.imageRecipe = find(rootView, R.id.imageRecipe);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogSortActionSheetBinding inflate(LayoutInflater inflater) {
        // No parent: nothing is attached and no LayoutParams are built for the root.
        return inflate(inflater, null, false);
    }

    public static DialogSortActionSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view the sheet's root for bind. Attaching is done by addView
        // afterwards and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_sort_action_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogSortActionSheetBinding bind(View rootView) {
        return new DialogSortActionSheetBinding((LinearLayout) rootView);
    }
}
