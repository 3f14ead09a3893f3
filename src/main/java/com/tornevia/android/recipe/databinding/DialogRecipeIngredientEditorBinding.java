/*
 * Binds the nine children of the dialog_recipe_ingredient_editor layout under its ConstraintLayout
 * root: a toolbar inside an app bar layout, a name field, a quantity field and an auto-complete
 * unit field, each with its TextInputLayout, plus a guideline. Callers inflate through inflate or
 * pass an existing root to bind. bind looks up each id in a fixed order and builds the instance
 * only when every lookup returned a view, so all public fields are non-null. The first missing id
 * produces a NullPointerException naming it.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tornevia.android.recipe.R;

public final class DialogRecipeIngredientEditorBinding implements ViewBinding {
  /**
   * Root of the layout as returned by getRoot. It is cast to ConstraintLayout at the end of bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialToolbar appBar;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Held as a plain AutoCompleteTextView, unlike the name and quantity fields, so the view under
   * autoTextViewUnit must be that class or a subclass for the cast in bind to pass.
   */
  @NonNull
  public final AutoCompleteTextView autoTextViewUnit;

  @NonNull
  public final TextInputEditText editTextName;

  @NonNull
  public final TextInputEditText editTextQuantity;

  /**
   * A layout guideline, found and required like any other child even though it shows nothing.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextInputLayout textLayoutName;

  @NonNull
  public final TextInputLayout textLayoutQuantity;

  @NonNull
  public final TextInputLayout textLayoutUnit;

  /**
   * Reachable only from bind, after each argument was checked for null.
   */
  private DialogRecipeIngredientEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialToolbar appBar, @NonNull AppBarLayout appBarLayout,
      @NonNull AutoCompleteTextView autoTextViewUnit, @NonNull TextInputEditText editTextName,
      @NonNull TextInputEditText editTextQuantity, @NonNull Guideline guideline,
      @NonNull TextInputLayout textLayoutName, @NonNull TextInputLayout textLayoutQuantity,
      @NonNull TextInputLayout textLayoutUnit) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.appBarLayout = appBarLayout;
    this.autoTextViewUnit = autoTextViewUnit;
    this.editTextName = editTextName;
    this.editTextQuantity = editTextQuantity;
    this.guideline = guideline;
    this.textLayoutName = textLayoutName;
    this.textLayoutQuantity = textLayoutQuantity;
    this.textLayoutUnit = textLayoutUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecipeIngredientEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the parent.addView branch cannot run.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecipeIngredientEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params for the root. The return value is the
    // inflated root because attachToRoot is false.
    View root = inflater.inflate(R.layout.dialog_recipe_ingredient_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecipeIngredientEditorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The toolbar id is app_bar while the app bar layout id is appBarLayout, not app_bar_layout as
    // in the plan-select binding. Each lookup must match the id spelled in this layout's XML, or
    // bind throws.
    missingId: {
      id = R.id.app_bar;
      MaterialToolbar appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.autoTextViewUnit;
      // The generic lookup is cast on assignment, so a view of another class under this id throws
      // ClassCastException instead of reaching the null check.
      AutoCompleteTextView autoTextViewUnit = rootView.findViewById(id);
      if (autoTextViewUnit == null) {
        break missingId;
      }

      id = R.id.editTextName;
      TextInputEditText editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editTextQuantity;
      // editTextName and editTextQuantity share a type and differ only by id. Swapping the two ids
      // in the layout would pass every check here and silently bind each field to the other view.
      TextInputEditText editTextQuantity = rootView.findViewById(id);
      if (editTextQuantity == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.textLayoutName;
      TextInputLayout textLayoutName = rootView.findViewById(id);
      if (textLayoutName == null) {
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

      // Reached only when all nine views were found.
      return new DialogRecipeIngredientEditorBinding((ConstraintLayout) rootView, appBar,
          appBarLayout, autoTextViewUnit, editTextName, editTextQuantity, guideline, textLayoutName,
          textLayoutQuantity, textLayoutUnit);
    }
    // The numeric id becomes a full resource name such as one ending in id/textLayoutUnit, so the
    // exception names the first view missing in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
