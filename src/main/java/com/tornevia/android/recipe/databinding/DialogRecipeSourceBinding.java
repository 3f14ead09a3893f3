/*
 * Binds the six children of the dialog_recipe_source layout under its LinearLayout root: a button,
 * two title text views, and two text inputs, one wrapped by inputLayoutURL. inflate inflates the
 * layout, optionally adds it to a parent, and calls bind. bind requires each id to resolve, in a
 * fixed order, before it builds the instance, so every field is non-null. Otherwise it throws a
 * NullPointerException naming the first missing id.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tornevia.android.recipe.R;

public final class DialogRecipeSourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextInputEditText editTextName;

  @NonNull
  public final TextInputEditText editTextURL;

  /**
   * Only the URL input has its TextInputLayout bound. The layout wrapping editTextName, if any,
   * has no field here.
   */
  @NonNull
  public final TextInputLayout inputLayoutURL;

  /**
   * Plain TextViews, so any TextView subclass under these ids also passes the cast in bind.
   */
  @NonNull
  public final TextView textViewSubTitle;

  @NonNull
  public final TextView textViewTitle;

  private DialogRecipeSourceBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull TextInputEditText editTextName, @NonNull TextInputEditText editTextURL,
      @NonNull TextInputLayout inputLayoutURL, @NonNull TextView textViewSubTitle,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.button = button;
    this.editTextName = editTextName;
    this.editTextURL = editTextURL;
    this.inputLayoutURL = inputLayoutURL;
    this.textViewSubTitle = textViewSubTitle;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecipeSourceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root keeps no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecipeSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. With attachToRoot false the returned view
    // is the layout root, which bind expects.
    View root = inflater.inflate(R.layout.dialog_recipe_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecipeSourceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups stop at the first null. With both textViewSubTitle and textViewTitle absent, only
    // textViewSubTitle is reported because it is checked first.
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.editTextName;
      TextInputEditText editTextName = rootView.findViewById(id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editTextURL;
      // The result is cast to TextInputEditText on assignment, so a view of another class under
      // editTextURL throws ClassCastException rather than NullPointerException.
      TextInputEditText editTextURL = rootView.findViewById(id);
      if (editTextURL == null) {
        break missingId;
      }

      id = R.id.inputLayoutURL;
      TextInputLayout inputLayoutURL = rootView.findViewById(id);
      if (inputLayoutURL == null) {
        break missingId;
      }

      id = R.id.textViewSubTitle;
      TextView textViewSubTitle = rootView.findViewById(id);
      if (textViewSubTitle == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Built only after all six views were found, with the root cast to LinearLayout.
      return new DialogRecipeSourceBinding((LinearLayout) rootView, button, editTextName,
          editTextURL, inputLayoutURL, textViewSubTitle, textViewTitle);
    }
    // Converts the id to its package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
