/*
 * Holds the eight child views of the recipe selection dialog and its LinearLayout root. Both
 * inflate overloads inflate the layout and pass the root to bind. bind looks up each child by id
 * in a fixed order, stops at the first one absent and throws NullPointerException with that view's
 * resource name. The constructor runs only once all eight are found.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tornevia.android.recipe.R;
import com.tornevia.android.recipe.ui.common.SpinnerButton;

/**
 * Binding for the dialog_select_recipe2 layout; every field refers to a view found once in
 * bind and is never reassigned, so all of them are non-null for the binding's lifetime.
 */
public final class DialogSelectRecipe2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar appBar;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final SpinnerButton buttonSave;

  @NonNull
  public final View divider;

  @NonNull
  public final EpoxyRecyclerView list;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final TextInputLayout textLayout;

  private DialogSelectRecipe2Binding(@NonNull LinearLayout rootView,
      @NonNull MaterialToolbar appBar, @NonNull AppBarLayout appBarLayout,
      @NonNull SpinnerButton buttonSave, @NonNull View divider, @NonNull EpoxyRecyclerView list,
      @NonNull TextInputEditText searchInput, @NonNull SwipeRefreshLayout swiperefresh,
      @NonNull TextInputLayout textLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.appBarLayout = appBarLayout;
    this.buttonSave = buttonSave;
    this.divider = divider;
    this.list = list;
    this.searchInput = searchInput;
    this.swiperefresh = swiperefresh;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectRecipe2Binding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: nothing is attached and the inflater builds no LayoutParams for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectRecipe2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed whatever attachToParent says, because inflate with true would return the
    // parent instead of the dialog root that bind expects. addView then attaches the root, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_select_recipe2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectRecipe2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // id is set before every lookup, so after a break it names the view that failed. Views are
    // checked in source order, so if both list and searchInput are absent, the error names only
    // list.
    missingId: {
      id = R.id.app_bar;
      MaterialToolbar appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      SpinnerButton buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.list;
      EpoxyRecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.searchInput;
      TextInputEditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = rootView.findViewById(id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = R.id.textLayout;
      TextInputLayout textLayout = rootView.findViewById(id);
      if (textLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new DialogSelectRecipe2Binding((LinearLayout) rootView, appBar, appBarLayout,
          buttonSave, divider, list, searchInput, swiperefresh, textLayout);
    }
    // Runs only after a break, since otherwise the block returns. getResourceName gives the full
    // name in the form package:type/entry, so the message ends with something like id/searchInput.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
