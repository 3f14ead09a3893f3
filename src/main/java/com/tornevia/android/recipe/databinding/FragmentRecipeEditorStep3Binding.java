/*
 * Binds the editor's third-step layout: a RecyclerView and a title TextView under a LinearLayout
 * root. inflate builds the tree and bind checks for both views before creating the binding,
 * throwing an exception that names the first missing ID.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

public final class FragmentRecipeEditorStep3Binding implements ViewBinding {
    private final LinearLayout rootView;

    public final RecyclerView list;

    public final TextView textViewTitle;

    private FragmentRecipeEditorStep3Binding(LinearLayout rootView, RecyclerView list,
            TextView textViewTitle) {
        this.rootView = rootView;
        this.list = list;
        this.textViewTitle = textViewTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentRecipeEditorStep3Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentRecipeEditorStep3Binding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With a non-null parent, it supplies layout params without attaching. Attaching only
        // happens through addView when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_recipe_editor_step3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentRecipeEditorStep3Binding bind(View rootView) {
        int id;
        missingId: {
            // list is checked before textViewTitle, so if both are absent the error names list.
            id = R.id.list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            id = R.id.textViewTitle;
            TextView textViewTitle = rootView.findViewById(id);
            if (textViewTitle == null) {
                break missingId;
            }

            // Reached only when both lookups found a view. The root cast assumes a LinearLayout.
            return new FragmentRecipeEditorStep3Binding((LinearLayout) rootView, list,
                    textViewTitle);
        }
        // Reached by a break, when id still holds the ID that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
