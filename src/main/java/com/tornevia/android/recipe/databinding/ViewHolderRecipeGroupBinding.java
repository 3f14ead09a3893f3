/*
 * Binds the view_holder_recipe_group layout, a ConstraintLayout root holding a check box and a
 * name text view. The inflate overloads create the tree and pass its root to bind. bind resolves
 * both children and stops with an exception naming the first missing one; otherwise it wraps them
 * in a holder that cannot be changed.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

public final class ViewHolderRecipeGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView textViewName;

  /**
   * Private, so an instance can only exist after bind has checked both views, which keeps the
   * NonNull fields true.
   */
  private ViewHolderRecipeGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderRecipeGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderRecipeGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root even when parent is given, because attaching is false here and
    // addView is called only on request.
    View root = inflater.inflate(R.layout.view_holder_recipe_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderRecipeGroupBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      CheckBox checkBox = rootView.findViewById(R.id.checkBox);
      if (checkBox == null) {
        id = R.id.checkBox;
        break missingId;
      }
      TextView textViewName = rootView.findViewById(R.id.textViewName);
      if (textViewName == null) {
        id = R.id.textViewName;
        break missingId;
      }
      // The cast requires the layout root to be a ConstraintLayout. Unlike a missing view ID, a
      // wrong root type is not reported by name.
      return new ViewHolderRecipeGroupBinding((ConstraintLayout) rootView, checkBox, textViewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
