/*
 * Binds the recipe list layout, a LinearLayout root holding an EpoxyRecyclerView and a
 * SwipeRefreshLayout. inflate builds the tree from that layout and bind checks for both children
 * in order. If either is missing, bind throws an exception with that view's resource name instead
 * of returning a binding.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.tornevia.android.recipe.R;

public final class FragmentRecipeListBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final EpoxyRecyclerView list;

    public final SwipeRefreshLayout swiperefresh;

    private FragmentRecipeListBinding(LinearLayout rootView, EpoxyRecyclerView list,
            SwipeRefreshLayout swiperefresh) {
        this.rootView = rootView;
        this.list = list;
        this.swiperefresh = swiperefresh;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentRecipeListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentRecipeListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Not attached here. parent, if any, only provides layout params, and addView below
        // attaches when requested.
        View root = inflater.inflate(R.layout.fragment_recipe_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentRecipeListBinding bind(View rootView) {
        int id;
        missingId: {
            // The first lookup to fail ends the search, so at most one missing ID is reported per
            // call.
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

            // Reached only when list and swiperefresh were both found under rootView.
            return new FragmentRecipeListBinding((LinearLayout) rootView, list, swiperefresh);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
