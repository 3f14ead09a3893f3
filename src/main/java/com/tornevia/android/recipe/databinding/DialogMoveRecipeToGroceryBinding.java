/*
 * Gives typed access to the seven views of the dialog_move_recipe_to_grocery layout: three
 * buttons, a header text, an image, a list and an inner LinearLayout. inflate turns the layout
 * into a view tree and calls bind on its root. bind fetches the children one at a time in a fixed
 * order. It builds the object only if all of them are present; otherwise it throws, naming the
 * first one absent.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.tornevia.android.recipe.R;

public final class DialogMoveRecipeToGroceryBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonGrocery;

  @NonNull
  public final Button buttonNewGrocery;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView headerTip;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final EpoxyRecyclerView list;

  private DialogMoveRecipeToGroceryBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonGrocery, @NonNull Button buttonNewGrocery, @NonNull Button buttonSave,
      @NonNull LinearLayout emptyLayout, @NonNull TextView headerTip, @NonNull ImageView imageView,
      @NonNull EpoxyRecyclerView list) {
    this.rootView = rootView;
    this.buttonGrocery = buttonGrocery;
    this.buttonNewGrocery = buttonNewGrocery;
    this.buttonSave = buttonSave;
    this.emptyLayout = emptyLayout;
    this.headerTip = headerTip;
    this.imageView = imageView;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoveRecipeToGroceryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoveRecipeToGroceryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on to the inflater, because inflating with attach set to true
    // returns the parent instead of the root; the root is added to parent in a separate step, so
    // bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.dialog_move_recipe_to_grocery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoveRecipeToGroceryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Every null check breaks to the resource-name lookup after this block; the order of the
    // checks decides which id is named when several views are missing.
    missingId: {
      id = R.id.buttonGrocery;
      Button buttonGrocery = rootView.findViewById(id);
      if (buttonGrocery == null) {
        break missingId;
      }

      id = R.id.buttonNewGrocery;
      Button buttonNewGrocery = rootView.findViewById(id);
      if (buttonNewGrocery == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      Button buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      LinearLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.headerTip;
      TextView headerTip = rootView.findViewById(id);
      if (headerTip == null) {
        break missingId;
      }

      id = R.id.imageView;
      // findViewById is generic, so a view with this id but of a type other than ImageView throws
      // ClassCastException at this assignment rather than breaking out.
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.list;
      EpoxyRecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      // All seven were found; the root must be a LinearLayout for this cast.
      return new DialogMoveRecipeToGroceryBinding((LinearLayout) rootView, buttonGrocery,
          buttonNewGrocery, buttonSave, emptyLayout, headerTip, imageView, list);
    }
    // Turns the last id tried into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
