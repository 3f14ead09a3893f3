/*
 * Wraps the dialog_move_recipe_to_pantry layout, exposing its save button, list and title as
 * public final fields next to the LinearLayout root. The static inflate methods build the view
 * tree and delegate to bind. bind looks up the three children and calls the private constructor
 * only when all of them exist.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.tornevia.android.recipe.R;

public final class DialogMoveRecipeToPantryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final EpoxyRecyclerView list;

  @NonNull
  public final TextView title;

  private DialogMoveRecipeToPantryBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonSave, @NonNull EpoxyRecyclerView list, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.list = list;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoveRecipeToPantryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false returns the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoveRecipeToPantryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_move_recipe_to_pantry, parent, false);
    // Needs a non-null parent; with null here, addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoveRecipeToPantryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Three lookups run in the order buttonSave, list, title; if list is missing, id is R.id.list
    // at the break and title is never searched.
    missingId: {
      id = R.id.buttonSave;
      Button buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.list;
      EpoxyRecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new DialogMoveRecipeToPantryBinding((LinearLayout) rootView, buttonSave, list, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resolved name of the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
