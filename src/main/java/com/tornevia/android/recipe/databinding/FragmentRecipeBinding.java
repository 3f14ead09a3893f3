/*
 * Binds fragment_recipe, a CoordinatorLayout holding a start-cooking button and an Epoxy recycler
 * list. inflate builds the tree, and bind resolves both children by id, throwing on the first
 * absent one.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.tornevia.android.recipe.R;

public final class FragmentRecipeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonStartCook;

  @NonNull
  public final EpoxyRecyclerView list;

  private FragmentRecipeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonStartCook, @NonNull EpoxyRecyclerView list) {
    this.rootView = rootView;
    this.buttonStartCook = buttonStartCook;
    this.list = list;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is not left to the inflater, so the returned view is the layout root that bind
    // expects; parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecipeBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's resource id.
    int id;
    // buttonStartCook is checked first, so when both views are missing the message names
    // buttonStartCook.
    missingId: {
      id = R.id.buttonStartCook;
      Button buttonStartCook = rootView.findViewById(id);
      if (buttonStartCook == null) {
        break missingId;
      }

      id = R.id.list;
      EpoxyRecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The cast fails with ClassCastException if the root
      // is not a CoordinatorLayout.
      return new FragmentRecipeBinding((CoordinatorLayout) rootView, buttonStartCook, list);
    }
    // The resource name of the missing id, not the raw integer, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
