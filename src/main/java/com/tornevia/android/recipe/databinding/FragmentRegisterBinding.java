/*
 * Inflates or wraps the R.layout.fragment_register view tree and holds final references to its
 * root ConstraintLayout and fourteen named child views. Both inflate methods inflate the layout
 * and pass the resulting root to bind, which callers can also call directly on a view they already
 * have. bind looks up each required id in a fixed order and either builds the object or throws,
 * naming the first id it could not find. Since every lookup is checked before construction, every
 * field of an existing instance is non-null.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tornevia.android.recipe.R;
import com.tornevia.android.recipe.ui.common.SpinnerButton;

public final class FragmentRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBoxPrivacy;

  @NonNull
  public final TextInputEditText editTextEmail;

  @NonNull
  public final TextInputEditText editTextPassword;

  @NonNull
  public final TextInputEditText editTextUsername;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView privacy2;

  @NonNull
  public final SpinnerButton submit;

  @NonNull
  public final TextInputLayout textLayoutEmail;

  @NonNull
  public final TextInputLayout textLayoutName;

  @NonNull
  public final TextInputLayout textLayoutPassword;

  @NonNull
  public final TextView tip1;

  @NonNull
  public final TextView tip2;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only place instances are created, and it passes only views it has
   * already checked for null.
   */
  private FragmentRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBoxPrivacy, @NonNull TextInputEditText editTextEmail,
      @NonNull TextInputEditText editTextPassword, @NonNull TextInputEditText editTextUsername,
      @NonNull Guideline guideline8, @NonNull TextView privacy, @NonNull TextView privacy2,
      @NonNull SpinnerButton submit, @NonNull TextInputLayout textLayoutEmail,
      @NonNull TextInputLayout textLayoutName, @NonNull TextInputLayout textLayoutPassword,
      @NonNull TextView tip1, @NonNull TextView tip2, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkBoxPrivacy = checkBoxPrivacy;
    this.editTextEmail = editTextEmail;
    this.editTextPassword = editTextPassword;
    this.editTextUsername = editTextUsername;
    this.guideline8 = guideline8;
    this.privacy = privacy;
    this.privacy2 = privacy2;
    this.submit = submit;
    this.textLayoutEmail = textLayoutEmail;
    this.textLayoutName = textLayoutName;
    this.textLayoutPassword = textLayoutPassword;
    this.tip1 = tip1;
    this.tip2 = tip2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater builds no LayoutParams for the XML root, so its layout_
   * attributes are dropped until a container assigns params.
   */
  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false: the parent is used only to build the root's LayoutParams.
    // Attaching happens below, so bind gets the inflated root rather than the parent that an
    // attaching inflate would return.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // Keeps the id of the latest lookup, so after a failed lookup it still names the missing view
    // for the message below.
    int id;
    // Every failed lookup breaks out of this labelled block and skips the return, so the code
    // after it runs only when a view is absent.
    missingId: {
      id = R.id.checkBoxPrivacy;
      // findViewById searches rootView and all its descendants. When several views are missing,
      // only the first one in this order is reported.
      CheckBox checkBoxPrivacy = rootView.findViewById(id);
      if (checkBoxPrivacy == null) {
        break missingId;
      }

      id = R.id.editTextEmail;
      TextInputEditText editTextEmail = rootView.findViewById(id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.editTextPassword;
      TextInputEditText editTextPassword = rootView.findViewById(id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.editTextUsername;
      TextInputEditText editTextUsername = rootView.findViewById(id);
      if (editTextUsername == null) {
        break missingId;
      }

      id = R.id.guideline8;
      Guideline guideline8 = rootView.findViewById(id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = rootView.findViewById(id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.privacy2;
      TextView privacy2 = rootView.findViewById(id);
      if (privacy2 == null) {
        break missingId;
      }

      id = R.id.submit;
      SpinnerButton submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.textLayoutEmail;
      TextInputLayout textLayoutEmail = rootView.findViewById(id);
      if (textLayoutEmail == null) {
        break missingId;
      }

      id = R.id.textLayoutName;
      TextInputLayout textLayoutName = rootView.findViewById(id);
      if (textLayoutName == null) {
        break missingId;
      }

      id = R.id.textLayoutPassword;
      TextInputLayout textLayoutPassword = rootView.findViewById(id);
      if (textLayoutPassword == null) {
        break missingId;
      }

      id = R.id.tip1;
      TextView tip1 = rootView.findViewById(id);
      if (tip1 == null) {
        break missingId;
      }

      id = R.id.tip2;
      TextView tip2 = rootView.findViewById(id);
      if (tip2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all the child lookups have passed.
      return new FragmentRegisterBinding((ConstraintLayout) rootView, checkBoxPrivacy, editTextEmail,
          editTextPassword, editTextUsername, guideline8, privacy, privacy2, submit,
          textLayoutEmail, textLayoutName, textLayoutPassword, tip1, tip2, title);
    }
    // getResourceName returns the full package:type/entry name, so a missing submit view gives a
    // message ending in ":id/submit".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
