/*
 * Binds dialog_grocery_ingredient, whose root is a NestedScrollView, to fourteen typed views: two
 * AutoCompleteTextViews, two Buttons, a TextInputEditText, a Guideline, a LinearLayout, a
 * ConstraintLayout, five TextInputLayouts and a TextView. inflate creates the tree and hands it to
 * bind; bind finds each view by id in a fixed order and passes them all to the private
 * constructor, or throws naming the first id it could not find. Because every field is final and
 * checked before construction, code holding a binding can use any field without null checks.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tornevia.android.recipe.R;

public final class DialogGroceryIngredientBinding implements ViewBinding {
  /**
   * getRoot returns this as a NestedScrollView, the type bind casts the root to.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Aisle and unit each have an AutoCompleteTextView field and a TextInputLayout field under
   * distinct ids, and bind requires both.
   */
  @NonNull
  public final AutoCompleteTextView autoTextViewAisle;

  @NonNull
  public final AutoCompleteTextView autoTextViewUnit;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final Button buttonSave;

  /**
   * Name is the only field typed TextInputEditText; note and quantity appear only as
   * TextInputLayout fields, so their text is reached through those layouts, for example with
   * getEditText.
   */
  @NonNull
  public final TextInputEditText editTextName;

  /**
   * A Guideline draws nothing, yet bind still treats a missing one as a failure like any other
   * view.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LinearLayout layoutRecipe;

  /**
   * Typed ConstraintLayout, so the view under id linearLayout must be a ConstraintLayout or the
   * assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final TextInputLayout textLayoutAisle;

  @NonNull
  public final TextInputLayout textLayoutName;

  @NonNull
  public final TextInputLayout textLayoutNote;

  @NonNull
  public final TextInputLayout textLayoutQuantity;

  @NonNull
  public final TextInputLayout textLayoutUnit;

  @NonNull
  public final TextView textViewRecipeName;

  /**
   * Only bind calls this, with every argument already checked non-null; the parameter order must
   * match that call.
   */
  private DialogGroceryIngredientBinding(@NonNull NestedScrollView rootView,
      @NonNull AutoCompleteTextView autoTextViewAisle, @NonNull AutoCompleteTextView autoTextViewUnit,
      @NonNull Button buttonDelete, @NonNull Button buttonSave,
      @NonNull TextInputEditText editTextName, @NonNull Guideline guideline,
      @NonNull LinearLayout layoutRecipe, @NonNull ConstraintLayout linearLayout,
      @NonNull TextInputLayout textLayoutAisle, @NonNull TextInputLayout textLayoutName,
      @NonNull TextInputLayout textLayoutNote, @NonNull TextInputLayout textLayoutQuantity,
      @NonNull TextInputLayout textLayoutUnit, @NonNull TextView textViewRecipeName) {
    this.rootView = rootView;
    this.autoTextViewAisle = autoTextViewAisle;
    this.autoTextViewUnit = autoTextViewUnit;
    this.buttonDelete = buttonDelete;
    this.buttonSave = buttonSave;
    this.editTextName = editTextName;
    this.guideline = guideline;
    this.layoutRecipe = layoutRecipe;
    this.linearLayout = linearLayout;
    this.textLayoutAisle = textLayoutAisle;
    this.textLayoutName = textLayoutName;
    this.textLayoutNote = textLayoutNote;
    this.textLayoutQuantity = textLayoutQuantity;
    this.textLayoutUnit = textLayoutUnit;
    this.textViewRecipeName = textViewRecipeName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroceryIngredientBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, leaving the root without parent LayoutParams until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroceryIngredientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed at false so the inflater returns the NestedScrollView root itself; the
    // parent argument serves only to build its LayoutParams.
    View root = inflater.inflate(R.layout.dialog_grocery_ingredient, parent, false);
    // A true attachToParent relies on a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroceryIngredientBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups follow field order from autoTextViewAisle to textViewRecipeName; with buttonSave
      // and textLayoutNote both absent, the break happens at buttonSave and only that name is
      // reported.
      id = R.id.autoTextViewAisle;
      AutoCompleteTextView autoTextViewAisle = rootView.findViewById(id);
      if (autoTextViewAisle == null) {
        break missingId;
      }

      id = R.id.autoTextViewUnit;
      AutoCompleteTextView autoTextViewUnit = rootView.findViewById(id);
      if (autoTextViewUnit == null) {
        break missingId;
      }

      id = R.id.buttonDelete;
      Button buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      Button buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.editTextName;
      TextInputEditText editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.layoutRecipe;
      LinearLayout layoutRecipe = rootView.findViewById(id);
      if (layoutRecipe == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      // The result is cast to ConstraintLayout on assignment, whatever the field is named.
      ConstraintLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.textLayoutAisle;
      TextInputLayout textLayoutAisle = rootView.findViewById(id);
      if (textLayoutAisle == null) {
        break missingId;
      }

      id = R.id.textLayoutName;
      TextInputLayout textLayoutName = rootView.findViewById(id);
      if (textLayoutName == null) {
        break missingId;
      }

      id = R.id.textLayoutNote;
      TextInputLayout textLayoutNote = rootView.findViewById(id);
      if (textLayoutNote == null) {
        break missingId;
      }

      id = R.id.textLayoutQuantity;
      TextInputLayout textLayoutQuantity = rootView.findViewById(id);
      if (textLayoutQuantity == null) {
        break missingId;
      }

      id = R.id.textLayoutUnit;
      TextInputLayout textLayoutUnit = rootView.findViewById(id);
      if (textLayoutUnit == null) {
        break missingId;
      }

      id = R.id.textViewRecipeName;
      TextView textViewRecipeName = rootView.findViewById(id);
      if (textViewRecipeName == null) {
        break missingId;
      }

      // All fourteen views were found; a root that is not a NestedScrollView fails this cast.
      return new DialogGroceryIngredientBinding((NestedScrollView) rootView, autoTextViewAisle,
          autoTextViewUnit, buttonDelete, buttonSave, editTextName, guideline, layoutRecipe,
          linearLayout, textLayoutAisle, textLayoutName, textLayoutNote, textLayoutQuantity,
          textLayoutUnit, textViewRecipeName);
    }
    // Only reachable by a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
