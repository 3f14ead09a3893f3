/*
 * Wraps the view_holder_drag_step layout, whose ConstraintLayout root holds two image buttons, two
 * image views, a frame layout and two text views. Inflation and binding are split, so the same
 * bind logic serves both freshly inflated trees and trees built elsewhere. Seven lookups run in a
 * fixed order, and the holder is built only when every one succeeds. Any gap ends in an exception
 * naming the first missing view.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

public final class ViewHolderDragStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final ImageButton buttonDrag;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  /**
   * Seven view references plus the root are stored unchanged. No listeners or values are set here,
   * so the views are filled in after binding.
   */
  private ViewHolderDragStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonDelete, @NonNull ImageButton buttonDrag, @NonNull ImageView image,
      @NonNull ImageView imageIcon, @NonNull FrameLayout imageLayout, @NonNull TextView textView1,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonDrag = buttonDrag;
    this.image = image;
    this.imageIcon = imageIcon;
    this.imageLayout = imageLayout;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderDragStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderDragStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_drag_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderDragStepBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its ID.
    int id;
    // The labelled block lets every failed lookup jump to the single error path below with id set,
    // instead of repeating the throw seven times. id is definitely assigned on every path that
    // leaves the block by break.
    missingId: {
      ImageButton buttonDelete = rootView.findViewById(R.id.buttonDelete);
      if (buttonDelete == null) {
        id = R.id.buttonDelete;
        break missingId;
      }
      ImageButton buttonDrag = rootView.findViewById(R.id.buttonDrag);
      if (buttonDrag == null) {
        id = R.id.buttonDrag;
        break missingId;
      }
      ImageView image = rootView.findViewById(R.id.image);
      if (image == null) {
        id = R.id.image;
        break missingId;
      }
      ImageView imageIcon = rootView.findViewById(R.id.imageIcon);
      if (imageIcon == null) {
        id = R.id.imageIcon;
        break missingId;
      }
      FrameLayout imageLayout = rootView.findViewById(R.id.imageLayout);
      if (imageLayout == null) {
        id = R.id.imageLayout;
        break missingId;
      }
      TextView textView1 = rootView.findViewById(R.id.textView1);
      if (textView1 == null) {
        id = R.id.textView1;
        break missingId;
      }
      TextView textView2 = rootView.findViewById(R.id.textView2);
      if (textView2 == null) {
        id = R.id.textView2;
        break missingId;
      }
      return new ViewHolderDragStepBinding((ConstraintLayout) rootView, buttonDelete, buttonDrag,
          image, imageIcon, imageLayout, textView1, textView2);
    }
    // Example: if image and textView2 are both absent, the check for image runs first, so the
    // message names image and textView2 is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
