/*
 * Binds the recipe_difficult_cell layout to a holder carrying its ConstraintLayout root and two
 * TextViews. The inflate overloads produce the root view and hand it to bind. bind looks both text
 * views up and fails, naming the missing id, rather than returning a partial holder.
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

public final class RecipeDifficultCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewDifficult;

  @NonNull
  public final TextView textViewLabel;

  private RecipeDifficultCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewDifficult, @NonNull TextView textViewLabel) {
    this.rootView = rootView;
    this.textViewDifficult = textViewDifficult;
    this.textViewLabel = textViewLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeDifficultCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeDifficultCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here keeps the inflater from attaching, so the parent only supplies
    // layout params. The addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.recipe_difficult_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeDifficultCellBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.textViewDifficult;
      TextView textViewDifficult = rootView.findViewById(id);
      if (textViewDifficult == null) {
        break missingId;
      }

      // Reached only after textViewDifficult was found, so when both are absent the error names
      // textViewDifficult.
      id = R.id.textViewLabel;
      TextView textViewLabel = rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the inflated or passed view is not a
      // ConstraintLayout.
      return new RecipeDifficultCellBinding((ConstraintLayout) rootView, textViewDifficult,
          textViewLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
