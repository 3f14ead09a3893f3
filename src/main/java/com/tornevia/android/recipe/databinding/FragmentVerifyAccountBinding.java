/*
 * Holds final references to the root ConstraintLayout and nine child views of
 * R.layout.fragment_verify_account. The inflate overloads inflate that layout without attaching
 * it, optionally add it to a parent, and pass the root to bind. bind checks each id in turn and
 * returns a populated instance only when all nine exist. Otherwise it throws a
 * NullPointerException naming the first missing id. Unlike the other bindings with a submit field,
 * submit here is typed as a plain Button.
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

public final class FragmentVerifyAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonCode;

  @NonNull
  public final TextInputEditText editTextCode;

  @NonNull
  public final TextInputEditText editTextEmail;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final Button submit;

  @NonNull
  public final TextInputLayout textLayoutCode;

  @NonNull
  public final TextInputLayout textLayoutEmail;

  @NonNull
  public final TextView title;

  /**
   * Private: instances come only from bind, after every view has been found.
   */
  private FragmentVerifyAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonCode, @NonNull TextInputEditText editTextCode,
      @NonNull TextInputEditText editTextEmail, @NonNull Guideline guideline7,
      @NonNull Guideline guideline8, @NonNull Button submit, @NonNull TextInputLayout textLayoutCode,
      @NonNull TextInputLayout textLayoutEmail, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonCode = buttonCode;
    this.editTextCode = editTextCode;
    this.editTextEmail = editTextEmail;
    this.guideline7 = guideline7;
    this.guideline8 = guideline8;
    this.submit = submit;
    this.textLayoutCode = textLayoutCode;
    this.textLayoutEmail = textLayoutEmail;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerifyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the XML root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerifyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned view is the layout root that bind expects. The
    // parent, if given, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_verify_account, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerifyAccountBinding bind(@NonNull View rootView) {
    // Records the id being resolved, so the throw after the block can name it.
    int id;
    missingId: {
      id = R.id.buttonCode;
      // findViewById covers rootView and its descendants. Ids are checked in this order, so the
      // earliest missing one is the one reported.
      Button buttonCode = rootView.findViewById(id);
      if (buttonCode == null) {
        break missingId;
      }

      id = R.id.editTextCode;
      TextInputEditText editTextCode = rootView.findViewById(id);
      if (editTextCode == null) {
        break missingId;
      }

      id = R.id.editTextEmail;
      TextInputEditText editTextEmail = rootView.findViewById(id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = rootView.findViewById(id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.guideline8;
      Guideline guideline8 = rootView.findViewById(id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.submit;
      // The view with id submit must be a Button or a subclass of it. findViewById's generic
      // return performs the cast here.
      Button submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.textLayoutCode;
      TextInputLayout textLayoutCode = rootView.findViewById(id);
      if (textLayoutCode == null) {
        break missingId;
      }

      id = R.id.textLayoutEmail;
      TextInputLayout textLayoutEmail = rootView.findViewById(id);
      if (textLayoutEmail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout at the root of the layout. Any other root fails with
      // ClassCastException after the lookups succeed.
      return new FragmentVerifyAccountBinding((ConstraintLayout) rootView, buttonCode, editTextCode,
          editTextEmail, guideline7, guideline8, submit, textLayoutCode, textLayoutEmail, title);
    }
    // Reached only via break. The id becomes a package:id/name string, so a missing code field
    // reports ":id/editTextCode".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
