/*
 * Binds the dialog_pantry_editor layout: a toolbar inside an app bar layout, a guideline, a name
 * field, four AutoCompleteTextViews and seven TextInputLayouts. inflate creates the tree and
 * passes its root to bind, which finds fifteen children by id. bind then hands them, together with
 * the root, to the private constructor. The root is stored twice, as rootView and as rootLayout,
 * so both refer to the same ConstraintLayout. No instance exists unless every lookup succeeded; a
 * missing view ends in a NullPointerException that names it.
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

public final class DialogPantryEditorBinding implements ViewBinding {
  /**
   * Same object as rootLayout; getRoot returns this one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialToolbar appBar;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AutoCompleteTextView autoTextViewAisle;

  @NonNull
  public final AutoCompleteTextView autoTextViewUnit;

  @NonNull
  public final TextInputEditText editTextName;

  @NonNull
  public final Guideline guideline;

  /**
   * Not looked up by id: bind fills it by casting the root itself, so it is the same instance as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextInputLayout textLayoutAisle;

  @NonNull
  public final TextInputLayout textLayoutExpire;

  @NonNull
  public final TextInputLayout textLayoutName;

  @NonNull
  public final TextInputLayout textLayoutNote;

  @NonNull
  public final TextInputLayout textLayoutPurchase;

  @NonNull
  public final TextInputLayout textLayoutQuantity;

  @NonNull
  public final TextInputLayout textLayoutUnit;

  /**
   * Typed as AutoCompleteTextView, so the view at this id must be one or a subclass, or bind
   * throws ClassCastException at its lookup.
   */
  @NonNull
  public final AutoCompleteTextView textViewExpire;

  @NonNull
  public final AutoCompleteTextView textViewPurchase;

  private DialogPantryEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialToolbar appBar, @NonNull AppBarLayout appBarLayout,
      @NonNull AutoCompleteTextView autoTextViewAisle,
      @NonNull AutoCompleteTextView autoTextViewUnit, @NonNull TextInputEditText editTextName,
      @NonNull Guideline guideline, @NonNull ConstraintLayout rootLayout,
      @NonNull TextInputLayout textLayoutAisle, @NonNull TextInputLayout textLayoutExpire,
      @NonNull TextInputLayout textLayoutName, @NonNull TextInputLayout textLayoutNote,
      @NonNull TextInputLayout textLayoutPurchase, @NonNull TextInputLayout textLayoutQuantity,
      @NonNull TextInputLayout textLayoutUnit, @NonNull AutoCompleteTextView textViewExpire,
      @NonNull AutoCompleteTextView textViewPurchase) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.appBarLayout = appBarLayout;
    this.autoTextViewAisle = autoTextViewAisle;
    this.autoTextViewUnit = autoTextViewUnit;
    this.editTextName = editTextName;
    this.guideline = guideline;
    this.rootLayout = rootLayout;
    this.textLayoutAisle = textLayoutAisle;
    this.textLayoutExpire = textLayoutExpire;
    this.textLayoutName = textLayoutName;
    this.textLayoutNote = textLayoutNote;
    this.textLayoutPurchase = textLayoutPurchase;
    this.textLayoutQuantity = textLayoutQuantity;
    this.textLayoutUnit = textLayoutUnit;
    this.textViewExpire = textViewExpire;
    this.textViewPurchase = textViewPurchase;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPantryEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, leaving the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPantryEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call because inflating with attach set to true returns
    // the parent instead of the inflated root, which bind needs.
    View root = inflater.inflate(R.layout.dialog_pantry_editor, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPantryEditorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Fifteen lookups run in declaration order; the first one that returns null breaks out with id
    // still set to that view's id.
    missingId: {
      id = R.id.appBar;
      MaterialToolbar appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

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

      // No lookup and no change to id here: the root itself becomes rootLayout. A root that is not
      // a ConstraintLayout throws ClassCastException at this line, before the text layouts are
      // searched, so a later missing view would go unreported.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.textLayoutAisle;
      TextInputLayout textLayoutAisle = rootView.findViewById(id);
      if (textLayoutAisle == null) {
        break missingId;
      }

      id = R.id.textLayoutExpire;
      TextInputLayout textLayoutExpire = rootView.findViewById(id);
      if (textLayoutExpire == null) {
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

      id = R.id.textLayoutPurchase;
      TextInputLayout textLayoutPurchase = rootView.findViewById(id);
      if (textLayoutPurchase == null) {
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

      id = R.id.textViewExpire;
      AutoCompleteTextView textViewExpire = rootView.findViewById(id);
      if (textViewExpire == null) {
        break missingId;
      }

      id = R.id.textViewPurchase;
      AutoCompleteTextView textViewPurchase = rootView.findViewById(id);
      if (textViewPurchase == null) {
        break missingId;
      }

      // rootView and rootLayout receive the same object, cast a second time here.
      return new DialogPantryEditorBinding((ConstraintLayout) rootView, appBar, appBarLayout,
          autoTextViewAisle, autoTextViewUnit, editTextName, guideline, rootLayout, textLayoutAisle,
          textLayoutExpire, textLayoutName, textLayoutNote, textLayoutPurchase, textLayoutQuantity,
          textLayoutUnit, textViewExpire, textViewPurchase);
    }
    // For a missing note layout, id equals R.id.textLayoutNote at the break, and the message ends
    // with the resolved name id/textLayoutNote.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
