/*
 * Binds the recipe group screen: a CoordinatorLayout root holding a floating action button, an
 * EpoxyRecyclerView and a SwipeRefreshLayout. inflate creates the tree and bind checks for each
 * required child in order, throwing an exception that names the first missing ID. mainLayout is
 * not looked up. It is the root itself, so it cannot be missing.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tornevia.android.recipe.R;

public final class FragmentRecipeGroupBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final FloatingActionButton floatingActionButton;

    public final EpoxyRecyclerView list;

    /**
     * Always the same object as rootView and getRoot, exposed under a second name.
     */
    public final CoordinatorLayout mainLayout;

    public final SwipeRefreshLayout swiperefresh;

    private FragmentRecipeGroupBinding(CoordinatorLayout rootView,
            FloatingActionButton floatingActionButton, EpoxyRecyclerView list,
            CoordinatorLayout mainLayout, SwipeRefreshLayout swiperefresh) {
        this.rootView = rootView;
        this.floatingActionButton = floatingActionButton;
        this.list = list;
        this.mainLayout = mainLayout;
        this.swiperefresh = swiperefresh;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static FragmentRecipeGroupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentRecipeGroupBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent only shapes the root's layout params here. Attaching depends solely on
        // attachToParent.
        View root = inflater.inflate(R.layout.fragment_recipe_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentRecipeGroupBinding bind(View rootView) {
        int id;
        missingId: {
            // This ID is written with underscores while the field is camelCase. A lookup failure
            // names floating_action_button, not the field.
            id = R.id.floating_action_button;
            FloatingActionButton floatingActionButton = rootView.findViewById(id);
            if (floatingActionButton == null) {
                break missingId;
            }

            id = R.id.list;
            EpoxyRecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            // No ID lookup and no id update here. If swiperefresh is missing afterwards, id
            // already points to that lookup, so the message stays correct.
            CoordinatorLayout mainLayout = (CoordinatorLayout) rootView;

            id = R.id.swiperefresh;
            SwipeRefreshLayout swiperefresh = rootView.findViewById(id);
            if (swiperefresh == null) {
                break missingId;
            }

            // The root appears twice in the arguments, once as rootView and once through
            // mainLayout.
            return new FragmentRecipeGroupBinding((CoordinatorLayout) rootView, floatingActionButton,
                    list, mainLayout, swiperefresh);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
