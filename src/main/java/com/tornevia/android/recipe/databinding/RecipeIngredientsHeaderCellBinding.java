/*
 * Binds the recipe_ingredients_header_cell layout to a holder with its ConstraintLayout root, two
 * buttons, a LinearLayout and two text views, all as final fields. Both inflate overloads produce
 * the root view and pass it to bind, which resolves each child by id in a fixed order. Binding
 * either returns a holder with every field set or throws, naming the first child it could not
 * find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

public final class RecipeIngredientsHeaderCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonServingMinus;

  @NonNull
  public final Button buttonServingPlus;

  @NonNull
  public final LinearLayout layoutServing;

  @NonNull
  public final TextView textViewHeader;

  @NonNull
  public final TextView textViewServing;

  /**
   * Private; bind calls it only after all five lookups succeed, which is what makes the NonNull
   * field annotations hold.
   */
  private RecipeIngredientsHeaderCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonServingMinus, @NonNull Button buttonServingPlus,
      @NonNull LinearLayout layoutServing, @NonNull TextView textViewHeader,
      @NonNull TextView textViewServing) {
    this.rootView = rootView;
    this.buttonServingMinus = buttonServingMinus;
    this.buttonServingPlus = buttonServingPlus;
    this.layoutServing = layoutServing;
    this.textViewHeader = textViewHeader;
    this.textViewServing = textViewServing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeIngredientsHeaderCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation: no parent, so no parent layout params, and nothing
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeIngredientsHeaderCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. It happens only through addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.recipe_ingredients_header_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeIngredientsHeaderCellBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id kept for the error message.
    int id;
    missingId: {
      // Checks run buttonServingMinus, buttonServingPlus, layoutServing, textViewHeader,
      // textViewServing; if both buttons were missing, the error would name buttonServingMinus.
      id = R.id.buttonServingMinus;
      Button buttonServingMinus = rootView.findViewById(id);
      if (buttonServingMinus == null) {
        break missingId;
      }

      id = R.id.buttonServingPlus;
      Button buttonServingPlus = rootView.findViewById(id);
      if (buttonServingPlus == null) {
        break missingId;
      }

      id = R.id.layoutServing;
      LinearLayout layoutServing = rootView.findViewById(id);
      if (layoutServing == null) {
        break missingId;
      }

      id = R.id.textViewHeader;
      TextView textViewHeader = rootView.findViewById(id);
      if (textViewHeader == null) {
        break missingId;
      }

      id = R.id.textViewServing;
      TextView textViewServing = rootView.findViewById(id);
      if (textViewServing == null) {
        break missingId;
      }

      return new RecipeIngredientsHeaderCellBinding((ConstraintLayout) rootView,
          buttonServingMinus, buttonServingPlus, layoutServing, textViewHeader, textViewServing);
    }
    // getResourceName turns the int id into its resource name for the message. The exception type
    // is NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
