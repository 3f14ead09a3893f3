/*
 * Binds the view_holder_ingredient layout, a LinearLayout root with a check box and a name text
 * view. The two inflate overloads funnel into bind. bind resolves both children and then builds an
 * instance that exposes them as final fields alongside getRoot.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

public final class ViewHolderIngredientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView textViewName;

  /**
   * Holds the references unchanged; the check box's checked state lives in the view itself, not in
   * this object.
   */
  private ViewHolderIngredientBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderIngredientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderIngredientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, which bind casts to
    // LinearLayout. Attaching through addView afterwards keeps that return value.
    View root = inflater.inflate(R.layout.view_holder_ingredient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderIngredientBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      // The check box is looked up first, so when both children are missing the message names
      // checkBox.
      CheckBox checkBox = rootView.findViewById(R.id.checkBox);
      if (checkBox == null) {
        id = R.id.checkBox;
        break missingId;
      }
      TextView textViewName = rootView.findViewById(R.id.textViewName);
      if (textViewName == null) {
        id = R.id.textViewName;
        break missingId;
      }
      return new ViewHolderIngredientBinding((LinearLayout) rootView, checkBox, textViewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
