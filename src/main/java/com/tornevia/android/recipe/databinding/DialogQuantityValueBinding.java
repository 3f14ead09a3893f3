/*
 * Binds the children of the dialog_quantity_value layout to public final fields: a
 * ConstraintLayout root holding two buttons, two guidelines and three number pickers. inflate
 * inflates the layout and defers to bind, and bind can also be called on a root inflated
 * elsewhere. bind finds seven children by id in order and only then calls the private constructor,
 * so each field is non-null on any instance. A missing id ends in a NullPointerException that
 * names it.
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

public final class DialogQuantityValueBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout. It comes from the cast in bind, which fails for a
   * root of any other type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonSave;

  /**
   * Guidelines are views too, so they are found and held like the other children even though they
   * draw nothing.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final NumberPicker pick1;

  @NonNull
  public final NumberPicker pick2;

  @NonNull
  public final NumberPicker pick3;

  private DialogQuantityValueBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonBack,
      @NonNull Button buttonSave, @NonNull Guideline guideline1, @NonNull Guideline guideline2,
      @NonNull NumberPicker pick1, @NonNull NumberPicker pick2, @NonNull NumberPicker pick3) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonSave = buttonSave;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.pick1 = pick1;
    this.pick2 = pick2;
    this.pick3 = pick3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQuantityValueBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, the one combination that cannot reach
    // parent.addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuantityValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than the parent,
    // and bind needs that root as its argument. addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.dialog_quantity_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuantityValueBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The first null among the seven lookups ends the block. The ids are checked from buttonBack
    // through pick3 in this order.
    missingId: {
      id = R.id.buttonBack;
      Button buttonBack = rootView.findViewById(id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      Button buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.pick1;
      // Each picker has its own id. A layout that defines pick1 and pick2 but not pick3 still
      // fails at pick3, after both earlier lookups succeed.
      NumberPicker pick1 = rootView.findViewById(id);
      if (pick1 == null) {
        break missingId;
      }

      id = R.id.pick2;
      NumberPicker pick2 = rootView.findViewById(id);
      if (pick2 == null) {
        break missingId;
      }

      id = R.id.pick3;
      NumberPicker pick3 = rootView.findViewById(id);
      if (pick3 == null) {
        break missingId;
      }

      return new DialogQuantityValueBinding((ConstraintLayout) rootView, buttonBack, buttonSave,
          guideline1, guideline2, pick1, pick2, pick3);
    }
    // The numeric id is turned into its full resource name for the message, for example a name
    // ending in id/pick3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
