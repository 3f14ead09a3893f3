/*
 * Gives typed access to the four children of the dialog_recipe_groups layout: a button, a text
 * input, its layout and an EpoxyRecyclerView, all under a LinearLayout root. inflate inflates the
 * layout, optionally adds it to a parent, and passes the root to bind. bind resolves each id in
 * turn and builds the instance only when all four were found, otherwise it throws a
 * NullPointerException with the missing id's name.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tornevia.android.recipe.R;

public final class DialogRecipeGroupsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final EpoxyRecyclerView list;

  @NonNull
  public final TextInputLayout textLayout;

  private DialogRecipeGroupsBinding(@NonNull LinearLayout rootView, @NonNull Button buttonDone,
      @NonNull TextInputEditText editText, @NonNull EpoxyRecyclerView list,
      @NonNull TextInputLayout textLayout) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.editText = editText;
    this.list = list;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecipeGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false never reaches addView, and the root keeps no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecipeGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root rather than the parent. Attaching,
    // when requested, happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_recipe_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecipeGroupsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The order buttonDone, editText, list, textLayout decides which id is reported when several
    // are missing.
    missingId: {
      id = R.id.buttonDone;
      Button buttonDone = rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.editText;
      // The generic findViewById result is cast to TextInputEditText on assignment, so a view of a
      // different class under editText throws ClassCastException.
      TextInputEditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.list;
      EpoxyRecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.textLayout;
      TextInputLayout textLayout = rootView.findViewById(id);
      if (textLayout == null) {
        break missingId;
      }

      // Only reached after all four lookups succeed, and the root must be a LinearLayout for this
      // cast.
      return new DialogRecipeGroupsBinding((LinearLayout) rootView, buttonDone, editText, list,
          textLayout);
    }
    // Converts the id to a name of the form package:id/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
