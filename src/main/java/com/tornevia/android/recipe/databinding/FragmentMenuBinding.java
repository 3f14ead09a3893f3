/*
 * Inflates fragment_menu and exposes its refresh container and epoxy list; bind casts the root to
 * SwipeRefreshLayout and the constructor looks both views up with find.
 */
package com.tornevia.android.recipe.databinding;

import static com.tornevia.android.recipe.databinding.FragmentLoginBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.tornevia.android.recipe.R;

/** Binds fragment_menu: a menu's days and recipes. */
public final class FragmentMenuBinding implements ViewBinding {
    private final SwipeRefreshLayout rootView;
    public final SwipeRefreshLayout swiperefresh;
    public final EpoxyRecyclerView list;

    private FragmentMenuBinding(SwipeRefreshLayout rootView) {
        this.rootView = rootView;
        // findViewById also tests the root itself, so if the root view carries R.id.swiperefresh
        // this field holds the same object as rootView.
        this.swiperefresh = find(rootView, R.id.swiperefresh);
        this.list = find(rootView, R.id.list);
    }

    @Override
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    public static FragmentMenuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only to build layout params; whether the root joins the
        // parent is decided by attachToParent below.
        View root = inflater.inflate(R.layout.fragment_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMenuBinding bind(View rootView) {
        return new FragmentMenuBinding((SwipeRefreshLayout) rootView);
    }
}
