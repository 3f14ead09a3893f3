/*
 * Holds the CoordinatorLayout root of R.layout.fragment_search_recipe and its single
 * EpoxyRecyclerView, found by bind after the inflate overloads inflate the layout. If the list id
 * is absent, bind throws instead of returning an object with a null field.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.tornevia.android.recipe.R;

public final class FragmentSearchRecipeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final EpoxyRecyclerView list;

  private FragmentSearchRecipeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EpoxyRecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag stays false so that bind receives the inflated root. A non-null parent only
    // supplies LayoutParams, and attaching happens next.
    View root = inflater.inflate(R.layout.fragment_search_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchRecipeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list;
      // This is the only lookup, so any failure reports R.id.list.
      EpoxyRecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      // Needs the layout root to be a CoordinatorLayout, or the cast throws ClassCastException.
      return new FragmentSearchRecipeBinding((CoordinatorLayout) rootView, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
