/*
 * Binds the image_choose_button layout by looking up its five child views once and passing them to
 * a private constructor, so every field is set from references already checked. inflate creates
 * the views and hands the root to bind; bind casts the root to FrameLayout only after all lookups
 * succeed.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

/**
 * Binds R.layout.image_choose_button: the chosen image, the empty state's icon and tip, the edit
 * button and the loading overlay.
 */
public final class ImageChooseButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonEdit;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final FrameLayout layoutLoading;

  @NonNull
  public final TextView textViewTip;

  private ImageChooseButtonBinding(@NonNull FrameLayout rootView, @NonNull Button buttonEdit,
      @NonNull ImageView image, @NonNull ImageView imageIcon, @NonNull FrameLayout layoutLoading,
      @NonNull TextView textViewTip) {
    this.rootView = rootView;
    this.buttonEdit = buttonEdit;
    this.image = image;
    this.imageIcon = imageIcon;
    this.layoutLoading = layoutLoading;
    this.textViewTip = textViewTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageChooseButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_choose_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageChooseButtonBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error code after it; id
    // always holds the id tried last, which is the one found missing.
    missingId: {
      // Ids are tried in field order, so if both image and textViewTip are absent the block stops
      // at R.id.image with id set to it, and textViewTip is never searched.
      id = R.id.buttonEdit;
      Button buttonEdit = rootView.findViewById(id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = rootView.findViewById(id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.layoutLoading;
      FrameLayout layoutLoading = rootView.findViewById(id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.textViewTip;
      TextView textViewTip = rootView.findViewById(id);
      if (textViewTip == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; the cast fails with ClassCastException
      // if the root is not a FrameLayout.
      return new ImageChooseButtonBinding((FrameLayout) rootView, buttonEdit, image, imageIcon,
          layoutLoading, textViewTip);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
