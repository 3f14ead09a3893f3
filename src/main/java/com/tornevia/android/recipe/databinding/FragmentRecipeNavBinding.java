/*
 * Binds the recipe navigation screen: a CoordinatorLayout root with a floating action button, a
 * ViewPager2 and a TabLayout. inflate builds the tree and calls bind, which checks the three
 * required IDs in order before creating the binding. A failed lookup throws an exception naming
 * that ID, so a returned binding has every field set.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.tornevia.android.recipe.R;

public final class FragmentRecipeNavBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final FloatingActionButton floatingActionButton;

    /**
     * Found separately from tabLayout. The two are only tied together by whatever code uses this
     * binding.
     */
    public final ViewPager2 pager;

    public final TabLayout tabLayout;

    private FragmentRecipeNavBinding(CoordinatorLayout rootView,
            FloatingActionButton floatingActionButton, ViewPager2 pager, TabLayout tabLayout) {
        this.rootView = rootView;
        this.floatingActionButton = floatingActionButton;
        this.pager = pager;
        this.tabLayout = tabLayout;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static FragmentRecipeNavBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentRecipeNavBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the root can be attached by addView alone, and only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_recipe_nav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentRecipeNavBinding bind(View rootView) {
        int id;
        missingId: {
            // Lookups run in the order floating_action_button, pager, tab_layout. If all three are
            // missing, only floating_action_button is named.
            id = R.id.floating_action_button;
            FloatingActionButton floatingActionButton = rootView.findViewById(id);
            if (floatingActionButton == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager2 pager = rootView.findViewById(id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            // The cast assumes the layout root is a CoordinatorLayout, the type getRoot promises.
            return new FragmentRecipeNavBinding((CoordinatorLayout) rootView, floatingActionButton,
                    pager, tabLayout);
        }
        // getResourceName gives the full name of the int ID, which makes the error say which view
        // the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
