/*
 * Inflates fragment_grocery_nav and keeps typed references to its seven views, found once when the
 * binding is built. Either inflate overload ends in bind, which casts the root to
 * CoordinatorLayout and runs the constructor's lookups; the one-argument overload inflates without
 * a parent and never attaches.
 */
package com.tornevia.android.recipe.databinding;

import static com.tornevia.android.recipe.databinding.FragmentLoginBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tornevia.android.recipe.R;

/** Binds fragment_grocery_nav: the active grocery list, or the button that creates the first one. */
public final class FragmentGroceryNavBinding implements ViewBinding {
    private final CoordinatorLayout rootView;
    public final LinearLayout mainLayout;
    public final TextView textViewCount;
    public final Button sortButton;
    public final EpoxyRecyclerView list;
    public final LinearLayout emptyLayout;
    public final Button buttonCreate;
    public final FloatingActionButton floatingActionButton;

    private FragmentGroceryNavBinding(CoordinatorLayout rootView) {
        this.rootView = rootView;
        // Each lookup goes through find, so the first id missing from the layout aborts
        // construction with a NullPointerException naming it, and no partly filled binding is
        // returned.
        this.mainLayout = find(rootView, R.id.mainLayout);
        this.textViewCount = find(rootView, R.id.textViewCount);
        this.sortButton = find(rootView, R.id.sortButton);
        this.list = find(rootView, R.id.list);
        this.emptyLayout = find(rootView, R.id.emptyLayout);
        this.buttonCreate = find(rootView, R.id.buttonCreate);
        this.floatingActionButton = find(rootView, R.id.floatingActionButton);
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static FragmentGroceryNavBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentGroceryNavBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater size the root from the parent's layout params while
        // false keeps it detached; attachment happens below only when asked.
        View root = inflater.inflate(R.layout.fragment_grocery_nav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentGroceryNavBinding bind(View rootView) {
        // A layout whose root is not a CoordinatorLayout fails here with ClassCastException before
        // any lookup.
        return new FragmentGroceryNavBinding((CoordinatorLayout) rootView);
    }
}
