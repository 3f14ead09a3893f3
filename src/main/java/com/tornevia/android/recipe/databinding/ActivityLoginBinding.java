/*
 * Holds the root and toolbar of the login screen layout. inflate inflates the layout without a
 * parent, and bind finds the toolbar by id, throwing NullPointerException if it is absent.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.tornevia.android.recipe.R;

/** Binds activity_login: the app bar above the login graph's host. */
public final class ActivityLoginBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final MaterialToolbar appBar;

    private ActivityLoginBinding(LinearLayout rootView, MaterialToolbar appBar) {
        this.rootView = rootView;
        this.appBar = appBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater builds no LayoutParams for the root and attaches it
        // nowhere.
        return bind(inflater.inflate(R.layout.activity_login, null, false));
    }

    public static ActivityLoginBinding bind(View rootView) {
        MaterialToolbar appBar = rootView.findViewById(R.id.app_bar);
        if (appBar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.app_bar)));
        }
        // The cast assumes the layout's root is a LinearLayout; any other root type fails with
        // ClassCastException.
        return new ActivityLoginBinding((LinearLayout) rootView, appBar);
    }
}
