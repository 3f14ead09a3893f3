/*
 * Inflates or binds recipe_cell3 and exposes its ImageButton, ImageView, title TextView and single
 * Chip under a LinearLayout root; each is looked up once when the binding is built.
 */
package com.tornevia.android.recipe.databinding;

import static com.tornevia.android.recipe.databinding.FragmentLoginBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.chip.Chip;
import com.tornevia.android.recipe.R;

/** Binds recipe_cell3: a recipe card with its tag chip and action button. */
public final class RecipeCell3Binding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageButton button;
    public final ImageView imageView;
    public final TextView textViewTitle;
    public final Chip chip;

    private RecipeCell3Binding(LinearLayout rootView) {
        this.rootView = rootView;
        // Lookups run button, imageView, textViewTitle, chip; the first id the layout lacks stops
        // construction with a NullPointerException naming it.
        this.button = find(rootView, R.id.button);
        this.imageView = find(rootView, R.id.imageView);
        this.textViewTitle = find(rootView, R.id.textViewTitle);
        this.chip = find(rootView, R.id.chip);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static RecipeCell3Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RecipeCell3Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent gives the root layout params during inflation while false defers attaching to
        // the addView below.
        View root = inflater.inflate(R.layout.recipe_cell3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecipeCell3Binding bind(View rootView) {
        // A root of another type fails here with ClassCastException before any lookup.
        return new RecipeCell3Binding((LinearLayout) rootView);
    }
}
