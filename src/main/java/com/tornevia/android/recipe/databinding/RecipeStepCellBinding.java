/*
 * Binds the recipe_step_cell layout to a holder with its ConstraintLayout root, two image views
 * and two text views. Both inflate overloads route the inflated root to bind. bind finds each
 * child by id and either constructs the holder or throws with the missing child's resource name.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

public final class RecipeStepCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final TextView textViewDesc;

  @NonNull
  public final TextView textViewIngredient;

  /**
   * Every argument comes from a successful lookup in bind, so the public fields are never null.
   */
  private RecipeStepCellBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView imageViewIcon, @NonNull TextView textViewDesc,
      @NonNull TextView textViewIngredient) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.imageViewIcon = imageViewIcon;
    this.textViewDesc = textViewDesc;
    this.textViewIngredient = textViewIngredient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeStepCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeStepCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true, addView attaches the
    // root, and parent must not be null.
    View root = inflater.inflate(R.layout.recipe_step_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeStepCellBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id kept for the error message.
    int id;
    missingId: {
      // Checked first among avatar, imageViewIcon, textViewDesc and textViewIngredient, so a
      // missing avatar is reported ahead of any other missing view.
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.imageViewIcon;
      ImageView imageViewIcon = rootView.findViewById(id);
      if (imageViewIcon == null) {
        break missingId;
      }

      id = R.id.textViewDesc;
      TextView textViewDesc = rootView.findViewById(id);
      if (textViewDesc == null) {
        break missingId;
      }

      id = R.id.textViewIngredient;
      TextView textViewIngredient = rootView.findViewById(id);
      if (textViewIngredient == null) {
        break missingId;
      }

      // Fails with ClassCastException when the root is not a ConstraintLayout; the cast runs only
      // after all lookups succeed.
      return new RecipeStepCellBinding((ConstraintLayout) rootView, avatar, imageViewIcon,
          textViewDesc, textViewIngredient);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
