/*
 * Binds the views of the dialog_menu_editor layout into one object whose public final fields hold
 * each view, so callers reach them without their own lookups. Creation goes through inflate, which
 * inflates the layout and hands the root to bind, or goes straight to bind for an already inflated
 * view. bind looks up all eight child views, and the private constructor only stores what bind
 * found. A binding is never built with a missing view, because bind throws first.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tornevia.android.recipe.R;

public final class DialogMenuEditorBinding implements ViewBinding {
  /**
   * Same object that bind received, typed as ConstraintLayout; it is only read back through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final TextInputLayout textLayout1;

  @NonNull
  public final TextInputLayout textLayout3;

  @NonNull
  public final TextInputEditText textViewDay;

  @NonNull
  public final TextView textViewTitle;

  private DialogMenuEditorBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonSave, @NonNull Guideline guideline1, @NonNull Guideline guideline2,
      @NonNull TextInputLayout textLayout1, @NonNull TextInputLayout textLayout3,
      @NonNull TextInputEditText textViewDay, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSave = buttonSave;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.textLayout1 = textLayout1;
    this.textLayout3 = textLayout3;
    this.textViewDay = textViewDay;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMenuEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMenuEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the inflated root rather than the parent, which
    // is what bind needs; attaching happens below, only on request.
    View root = inflater.inflate(R.layout.dialog_menu_editor, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMenuEditorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out to the throw below with id still holding the id that was
    // searched for, so the first missing view in this order is the one reported; when all eight
    // are found, the return inside the block runs and the throw is skipped.
    missingId: {
      id = R.id.buttonCancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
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

      id = R.id.textLayout1;
      TextInputLayout textLayout1 = rootView.findViewById(id);
      if (textLayout1 == null) {
        break missingId;
      }

      id = R.id.textLayout3;
      TextInputLayout textLayout3 = rootView.findViewById(id);
      if (textLayout3 == null) {
        break missingId;
      }

      id = R.id.textViewDay;
      TextInputEditText textViewDay = rootView.findViewById(id);
      if (textViewDay == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after every lookup has passed.
      return new DialogMenuEditorBinding((ConstraintLayout) rootView, buttonCancel, buttonSave,
          guideline1, guideline2, textLayout1, textLayout3, textViewDay, textViewTitle);
    }
    // getResourceName gives the package:type/entry form, so a missing save button is reported with
    // a name ending in id/buttonSave.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
