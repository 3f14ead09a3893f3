/*
 * Wraps the view_holder_shopping_list layout, a ConstraintLayout root with a count text view and a
 * name text view, in a holder with final fields. Callers either call inflate, which creates the
 * tree and binds it, or call bind on an existing root. Both paths end in the same lookups and
 * checks.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

public final class ViewHolderShoppingListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewCount;

  @NonNull
  public final TextView textViewName;

  private ViewHolderShoppingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewCount, @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.textViewCount = textViewCount;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderShoppingListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching. The root stays detached and gets no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderShoppingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_shopping_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderShoppingListBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      // textViewCount is checked before textViewName, so a layout missing both is reported as
      // missing textViewCount.
      TextView textViewCount = rootView.findViewById(R.id.textViewCount);
      if (textViewCount == null) {
        id = R.id.textViewCount;
        break missingId;
      }
      TextView textViewName = rootView.findViewById(R.id.textViewName);
      if (textViewName == null) {
        id = R.id.textViewName;
        break missingId;
      }
      return new ViewHolderShoppingListBinding((ConstraintLayout) rootView, textViewCount,
          textViewName);
    }
    // Only reached through a break, with id holding the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
