/*
 * Binds the dialog_plan_choose_day layout: three buttons, a date text, a divider, a LinearLayout
 * named switcher and a WeekDayLayout, all under a LinearLayout root. inflate builds the tree from
 * the layout and passes its root to bind. bind looks up the seven children in a fixed order and
 * constructs the object only when each one was found. Fields are public final and set once in the
 * private constructor, so the binding stays tied to the view tree it was bound to.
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

import com.tornevia.android.recipe.R;
import com.tornevia.android.recipe.ui.common.WeekDayLayout;

public final class DialogPlanChooseDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonPrev;

  /**
   * Typed as plain View, so any view class at this id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout switcher;

  @NonNull
  public final TextView textViewDate;

  /**
   * The lookup for this field fails with ClassCastException if the view at R.id.week is not a
   * WeekDayLayout.
   */
  @NonNull
  public final WeekDayLayout week;

  private DialogPlanChooseDayBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull Button buttonNext, @NonNull Button buttonPrev, @NonNull View divider,
      @NonNull LinearLayout switcher, @NonNull TextView textViewDate, @NonNull WeekDayLayout week) {
    this.rootView = rootView;
    this.button = button;
    this.buttonNext = buttonNext;
    this.buttonPrev = buttonPrev;
    this.divider = divider;
    this.switcher = switcher;
    this.textViewDate = textViewDate;
    this.week = week;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlanChooseDayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller attaches the root later if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlanChooseDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root, not parent, for bind.
    View root = inflater.inflate(R.layout.dialog_plan_choose_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlanChooseDayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run button, buttonNext, buttonPrev, divider, switcher, textViewDate, week; a null at
    // any step skips the rest and reaches the throw with id naming that step.
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.buttonNext;
      Button buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.buttonPrev;
      Button buttonPrev = rootView.findViewById(id);
      if (buttonPrev == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.switcher;
      LinearLayout switcher = rootView.findViewById(id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      TextView textViewDate = rootView.findViewById(id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.week;
      WeekDayLayout week = rootView.findViewById(id);
      if (week == null) {
        break missingId;
      }

      // Reached only with all seven views non-null; the root must be a LinearLayout.
      return new DialogPlanChooseDayBinding((LinearLayout) rootView, button, buttonNext, buttonPrev,
          divider, switcher, textViewDate, week);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
