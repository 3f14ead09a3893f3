/*
 * Binds the view_holder_recipe_editor_button layout, a LinearLayout root with a single button.
 * With only one child, bind checks it directly instead of using a labelled block. The result is
 * the same: a holder exposing the button, or an exception naming it.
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

import com.tornevia.android.recipe.R;

public final class ViewHolderRecipeEditorButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  private ViewHolderRecipeEditorButtonBinding(@NonNull LinearLayout rootView,
      @NonNull Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderRecipeEditorButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderRecipeEditorButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true calls addView on parent, so a null parent is only valid with false.
    View root = inflater.inflate(R.layout.view_holder_recipe_editor_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderRecipeEditorButtonBinding bind(@NonNull View rootView) {
    Button button = rootView.findViewById(R.id.button);
    if (button == null) {
      // getResourceName yields the full resource name of the button's ID, which is what the
      // message reports.
      String missingId = rootView.getResources().getResourceName(R.id.button);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ViewHolderRecipeEditorButtonBinding((LinearLayout) rootView, button);
  }
}
