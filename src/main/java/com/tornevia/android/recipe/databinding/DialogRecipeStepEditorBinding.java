/*
 * Binds the four children of the dialog_recipe_step_editor layout under a LinearLayout root: a
 * toolbar, an ImageChooseButton and two TextInputLayouts. inflate inflates that layout and passes
 * its root to bind, or a caller binds a root it already has. bind resolves the ids app_bar,
 * imageChooseButton, inputDesc and inputIngredient in that order and constructs the instance only
 * if none is null. Otherwise it throws a NullPointerException naming the missing id.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.tornevia.android.recipe.R;
import com.tornevia.android.recipe.ui.recipeeditor.view.ImageChooseButton;

public final class DialogRecipeStepEditorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar appBar;

  /**
   * Typed as ImageChooseButton, so the view under this id must be that class or a subclass for the
   * cast in bind to succeed.
   */
  @NonNull
  public final ImageChooseButton imageChooseButton;

  /**
   * The input layouts are bound rather than their edit texts, and no field here holds the edit
   * text inside either.
   */
  @NonNull
  public final TextInputLayout inputDesc;

  @NonNull
  public final TextInputLayout inputIngredient;

  private DialogRecipeStepEditorBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialToolbar appBar, @NonNull ImageChooseButton imageChooseButton,
      @NonNull TextInputLayout inputDesc, @NonNull TextInputLayout inputIngredient) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.imageChooseButton = imageChooseButton;
    this.inputDesc = inputDesc;
    this.inputIngredient = inputIngredient;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecipeStepEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach keeps addView from running.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecipeStepEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call yields the layout root for bind. Attaching afterwards
    // through addView requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_recipe_step_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecipeStepEditorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The first null ends the lookups, so with several views missing the earliest in this order is
    // named.
    missingId: {
      id = R.id.app_bar;
      MaterialToolbar appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.imageChooseButton;
      // The generic findViewById result is cast here, so a different view class under this id
      // throws ClassCastException before the null check.
      ImageChooseButton imageChooseButton = rootView.findViewById(id);
      if (imageChooseButton == null) {
        break missingId;
      }

      id = R.id.inputDesc;
      TextInputLayout inputDesc = rootView.findViewById(id);
      if (inputDesc == null) {
        break missingId;
      }

      id = R.id.inputIngredient;
      TextInputLayout inputIngredient = rootView.findViewById(id);
      if (inputIngredient == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view.
      return new DialogRecipeStepEditorBinding((LinearLayout) rootView, appBar, imageChooseButton,
          inputDesc, inputIngredient);
    }
    // The full resource name, such as one ending in id/inputIngredient, replaces the numeric id in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
