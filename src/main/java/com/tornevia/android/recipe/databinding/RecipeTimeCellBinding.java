/*
 * Binds the recipe_time_cell layout to a holder with its ConstraintLayout root, three progress
 * bars, two guidelines and four text views. Both inflate overloads hand the inflated root to bind,
 * which resolves all nine children by id in a fixed order. The holder is built only when every
 * child is found, so its public fields are never null. The first missing child ends binding with
 * an exception naming that id.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

public final class RecipeTimeCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar barCook;

  @NonNull
  public final ProgressBar barPrep;

  @NonNull
  public final ProgressBar barReset;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final TextView textViewCookTime;

  @NonNull
  public final TextView textViewPrep;

  @NonNull
  public final TextView textViewPrepTime;

  @NonNull
  public final TextView textViewResetTime;

  /**
   * Private and called only from bind, with nine views that have already passed their null checks.
   */
  private RecipeTimeCellBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar barCook,
      @NonNull ProgressBar barPrep, @NonNull ProgressBar barReset, @NonNull Guideline guideline2,
      @NonNull Guideline guideline3, @NonNull TextView textViewCookTime,
      @NonNull TextView textViewPrep, @NonNull TextView textViewPrepTime,
      @NonNull TextView textViewResetTime) {
    this.rootView = rootView;
    this.barCook = barCook;
    this.barPrep = barPrep;
    this.barReset = barReset;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.textViewCookTime = textViewCookTime;
    this.textViewPrep = textViewPrep;
    this.textViewPrepTime = textViewPrepTime;
    this.textViewResetTime = textViewResetTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeTimeCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is inflated without parent layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeTimeCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only shapes the root's layout params. The
    // addView below attaches when requested and fails on a null parent.
    View root = inflater.inflate(R.layout.recipe_time_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeTimeCellBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id kept for the error message.
    int id;
    missingId: {
      // Checks run barCook, barPrep, barReset, guideline2, guideline3, then the four text views in
      // field order. With barReset and textViewPrep both missing, the error names barReset.
      id = R.id.barCook;
      ProgressBar barCook = rootView.findViewById(id);
      if (barCook == null) {
        break missingId;
      }

      id = R.id.barPrep;
      ProgressBar barPrep = rootView.findViewById(id);
      if (barPrep == null) {
        break missingId;
      }

      id = R.id.barReset;
      ProgressBar barReset = rootView.findViewById(id);
      if (barReset == null) {
        break missingId;
      }

      // Guidelines are required just like the other views, so a layout lacking guideline2 or
      // guideline3 fails to bind.
      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.textViewCookTime;
      TextView textViewCookTime = rootView.findViewById(id);
      if (textViewCookTime == null) {
        break missingId;
      }

      id = R.id.textViewPrep;
      TextView textViewPrep = rootView.findViewById(id);
      if (textViewPrep == null) {
        break missingId;
      }

      id = R.id.textViewPrepTime;
      TextView textViewPrepTime = rootView.findViewById(id);
      if (textViewPrepTime == null) {
        break missingId;
      }

      id = R.id.textViewResetTime;
      TextView textViewResetTime = rootView.findViewById(id);
      if (textViewResetTime == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout assumes that is the layout's top element; any other
      // type throws ClassCastException.
      return new RecipeTimeCellBinding((ConstraintLayout) rootView, barCook, barPrep, barReset,
          guideline2, guideline3, textViewCookTime, textViewPrep, textViewPrepTime,
          textViewResetTime);
    }
    // id keeps the value set just before the failed lookup, and getResourceName converts it into
    // the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
