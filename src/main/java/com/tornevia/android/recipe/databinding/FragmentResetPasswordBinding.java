/*
 * Holds final references to the root ConstraintLayout and eight child views of
 * R.layout.fragment_reset_password. The inflate overloads inflate that layout and delegate to
 * bind. bind resolves the ids one by one and either returns a fully populated object or throws a
 * NullPointerException naming the first absent id.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentResetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText editText1;

  @NonNull
  public final TextInputEditText editText2;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final SpinnerButton submit;

  @NonNull
  public final TextInputLayout textLayoutPassword1;

  @NonNull
  public final TextInputLayout textLayoutPassword2;

  @NonNull
  public final TextView title;

  /**
   * Reachable only from bind, which has checked all eight views before calling it.
   */
  private FragmentResetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText editText1, @NonNull TextInputEditText editText2,
      @NonNull Guideline guideline7, @NonNull Guideline guideline8, @NonNull SpinnerButton submit,
      @NonNull TextInputLayout textLayoutPassword1, @NonNull TextInputLayout textLayoutPassword2,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.editText1 = editText1;
    this.editText2 = editText2;
    this.guideline7 = guideline7;
    this.guideline8 = guideline8;
    this.submit = submit;
    this.textLayoutPassword1 = textLayoutPassword1;
    this.textLayoutPassword2 = textLayoutPassword2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than the parent, while still
    // letting the parent shape the root's LayoutParams. Attaching is done by hand just after.
    View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    // parent must be non-null here whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetPasswordBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the message after the block names the view that failed.
    int id;
    missingId: {
      id = R.id.editText1;
      // The lookup order sets which id is reported: if both editText1 and title are missing, only
      // editText1 is named.
      TextInputEditText editText1 = rootView.findViewById(id);
      if (editText1 == null) {
        break missingId;
      }

      id = R.id.editText2;
      TextInputEditText editText2 = rootView.findViewById(id);
      if (editText2 == null) {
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
      SpinnerButton submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.textLayoutPassword1;
      TextInputLayout textLayoutPassword1 = rootView.findViewById(id);
      if (textLayoutPassword1 == null) {
        break missingId;
      }

      id = R.id.textLayoutPassword2;
      TextInputLayout textLayoutPassword2 = rootView.findViewById(id);
      if (textLayoutPassword2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws even though every child was
      // found.
      return new FragmentResetPasswordBinding((ConstraintLayout) rootView, editText1, editText2,
          guideline7, guideline8, submit, textLayoutPassword1, textLayoutPassword2, title);
    }
    // Reached only through a break. Turns the stored id into its package:id/name form for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
