/*
 * Binds the dialog_recipe_serving layout, a ConstraintLayout root holding a button, a divider, a
 * guideline and two number pickers, to public final fields. inflate inflates the layout and
 * optionally attaches it before passing the root to bind. bind looks up the five ids in order and
 * calls the private constructor only when all were found, so no field of an instance is null. A
 * missing id throws a NullPointerException that names it.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

public final class DialogRecipeServingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The id is the generic name button, so the view bound here depends entirely on which view
   * carries that id in this layout.
   */
  @NonNull
  public final Button button;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline guideline;

  /**
   * pickNum and pickUnit are both NumberPickers. Only their ids tell them apart, so swapping the
   * ids in the layout would go unnoticed here.
   */
  @NonNull
  public final NumberPicker pickNum;

  @NonNull
  public final NumberPicker pickUnit;

  private DialogRecipeServingBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull View divider, @NonNull Guideline guideline, @NonNull NumberPicker pickNum,
      @NonNull NumberPicker pickUnit) {
    this.rootView = rootView;
    this.button = button;
    this.divider = divider;
    this.guideline = guideline;
    this.pickNum = pickNum;
    this.pickUnit = pickUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecipeServingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with null parent and no attach, so addView is never called.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecipeServingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root, which bind requires. A
    // requested attach is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_recipe_serving, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecipeServingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Checks run button, divider, guideline, pickNum, pickUnit, and the first null stops them.
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.pickNum;
      NumberPicker pickNum = rootView.findViewById(id);
      if (pickNum == null) {
        break missingId;
      }

      id = R.id.pickUnit;
      NumberPicker pickUnit = rootView.findViewById(id);
      if (pickUnit == null) {
        break missingId;
      }

      // All five lookups succeeded, and the root must be a ConstraintLayout for this cast.
      return new DialogRecipeServingBinding((ConstraintLayout) rootView, button, divider, guideline,
          pickNum, pickUnit);
    }
    // The message carries the full resource name, such as one ending in id/pickUnit, rather than
    // the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
