/*
 * Binds the editor's fourth-step layout, which has a LinearLayout root with one required
 * RecyclerView. inflate builds the tree from that layout and hands it to bind. bind throws an
 * exception naming the ID if the list is not found, so any binding it returns has list set.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

public final class FragmentRecipeEditorStep4Binding implements ViewBinding {
    private final LinearLayout rootView;

    public final RecyclerView list;

    private FragmentRecipeEditorStep4Binding(LinearLayout rootView, RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentRecipeEditorStep4Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentRecipeEditorStep4Binding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so that both flag values reach bind the same way. addView
        // then attaches the root when asked.
        View root = inflater.inflate(R.layout.fragment_recipe_editor_step4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentRecipeEditorStep4Binding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            // The only success path. The cast requires the layout's root to be a LinearLayout.
            return new FragmentRecipeEditorStep4Binding((LinearLayout) rootView, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
