/*
 * Binds the recipe_cell4 layout to typed fields. Both inflate overloads inflate the layout and
 * attach it to the parent by hand when asked. They then hand the root to bind, which casts it to
 * FrameLayout and passes each view id to find.
 */
package com.tornevia.android.recipe.databinding;

import static com.tornevia.android.recipe.databinding.FragmentLoginBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.tornevia.android.recipe.R;

/** Binds recipe_cell4: a recipe's picture and name, with a mask shown when it is chosen. */
public final class RecipeCell4Binding implements ViewBinding {
    private final FrameLayout rootView;
    public final View checkedMask;
    public final ImageView imageView;
    public final TextView textViewTitle;

    private RecipeCell4Binding(FrameLayout rootView) {
        this.rootView = rootView;
        this.checkedMask = find(rootView, R.id.checkedMask);
        this.imageView = find(rootView, R.id.imageView);
        this.textViewTitle = find(rootView, R.id.textViewTitle);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static RecipeCell4Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RecipeCell4Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToParent false so that its own root, not the parent,
        // comes back. When attachToParent is true the parent must not be null.
        View root = inflater.inflate(R.layout.recipe_cell4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecipeCell4Binding bind(View rootView) {
        // A root that isn't a FrameLayout throws ClassCastException here.
        return new RecipeCell4Binding((FrameLayout) rootView);
    }
}
