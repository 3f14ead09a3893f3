/*
 * Holds the views of the main screen layout, whose root is a DrawerLayout. inflate inflates the
 * layout without a parent and passes the root to bind. bind casts the root and lets the
 * constructor look up each of eleven child views by id through FragmentLoginBinding.find. The
 * lookups run once, at construction, and every field is final, so a binding keeps the views it
 * found and never picks up views added later.
 */
package com.tornevia.android.recipe.databinding;

import static com.tornevia.android.recipe.databinding.FragmentLoginBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.tornevia.android.recipe.R;

/** Binds activity_main: the drawer, the app bar, the bottom navigation and the drawer's sync panel. */
public final class ActivityMainBinding implements ViewBinding {
    private final DrawerLayout rootView;
    public final MaterialToolbar appBar;
    public final AppBarLayout appBarLayout;
    public final BottomNavigationView bottomNavView;
    /**
     * drawerLayout is the root itself, not a child, so it and getRoot return the same object.
     */
    public final DrawerLayout drawerLayout;
    public final View fakeFloatButton;
    public final CoordinatorLayout mainLayout;
    public final NavigationView navView;
    public final LinearLayout syncLayout;
    public final LottieAnimationView syncProgressBar;
    public final TextView syncTextView;
    public final TextView syncTime;
    public final TextView version;

    private ActivityMainBinding(DrawerLayout rootView) {
        this.rootView = rootView;
        this.drawerLayout = rootView;
        // Each lookup searches the whole tree under the root, so each id is expected once in the
        // layout; with a repeated id, the first match findViewById reaches would be the one
        // stored.
        this.appBar = find(rootView, R.id.app_bar);
        this.appBarLayout = find(rootView, R.id.app_bar_layout);
        this.bottomNavView = find(rootView, R.id.bottom_nav_view);
        this.fakeFloatButton = find(rootView, R.id.fake_float_button);
        this.mainLayout = find(rootView, R.id.main_layout);
        this.navView = find(rootView, R.id.nav_view);
        this.syncLayout = find(rootView, R.id.sync_layout);
        this.syncProgressBar = find(rootView, R.id.sync_progress_bar);
        this.syncTextView = find(rootView, R.id.sync_text_view);
        this.syncTime = find(rootView, R.id.sync_time);
        this.version = find(rootView, R.id.version);
    }

    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    public static ActivityMainBinding bind(View rootView) {
        // A root that is not a DrawerLayout fails this cast with ClassCastException before any
        // lookup runs.
        return new ActivityMainBinding((DrawerLayout) rootView);
    }
}
