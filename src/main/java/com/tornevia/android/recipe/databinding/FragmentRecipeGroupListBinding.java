/*
 * Binds the recipe group list layout, a ConstraintLayout root with an EpoxyRecyclerView and a
 * SwipeRefreshLayout. The inflate overloads create the tree and pass it to bind. bind checks for
 * both children before creating the binding, or throws an exception naming the ID it could not
 * find.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.tornevia.android.recipe.R;

public final class FragmentRecipeGroupListBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final EpoxyRecyclerView list;

    public final SwipeRefreshLayout swiperefresh;

    private FragmentRecipeGroupListBinding(ConstraintLayout rootView, EpoxyRecyclerView list,
            SwipeRefreshLayout swiperefresh) {
        this.rootView = rootView;
        this.list = list;
        this.swiperefresh = swiperefresh;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentRecipeGroupListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentRecipeGroupListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated unattached even when a parent is given, and addView attaches it
        // only if attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_recipe_group_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentRecipeGroupListBinding bind(View rootView) {
        int id;
        missingId: {
            // Checked before swiperefresh, so when both are absent the message names list.
            id = R.id.list;
            EpoxyRecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            id = R.id.swiperefresh;
            SwipeRefreshLayout swiperefresh = rootView.findViewById(id);
            if (swiperefresh == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout. It throws
            // ClassCastException after both lookups have passed otherwise.
            return new FragmentRecipeGroupListBinding((ConstraintLayout) rootView, list,
                    swiperefresh);
        }
        // id holds the last ID tried, which after a break is the one that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
