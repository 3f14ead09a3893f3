/*
 * Binds the recipe_header_cell layout to a holder with its ConstraintLayout root and seven
 * children: an image, a card, two guidelines and three text views. Each inflate overload inflates
 * the layout and routes the result through bind. bind checks every child in declaration order and
 * builds the holder only when none is missing. The guidelines are exposed alongside the visible
 * views through the same kind of public field.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.tornevia.android.recipe.R;

public final class RecipeHeaderCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appBarImage;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final TextView textViewDesc;

  @NonNull
  public final TextView textViewSite;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Takes only the views bind has verified, so every public field is non-null after construction.
   */
  private RecipeHeaderCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView appBarImage, @NonNull MaterialCardView cardView,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull TextView textViewDesc, @NonNull TextView textViewSite,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.appBarImage = appBarImage;
    this.cardView = cardView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.textViewDesc = textViewDesc;
    this.textViewSite = textViewSite;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeHeaderCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeHeaderCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps attaching in one place. With
    // attachToParent true, the parent must be non-null or the addView call throws.
    View root = inflater.inflate(R.layout.recipe_header_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeHeaderCellBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id kept for the error message.
    int id;
    missingId: {
      // The field is appBarImage but the id is app_bar_image, so look for app_bar_image in the
      // layout and in error messages.
      id = R.id.app_bar_image;
      ImageView appBarImage = rootView.findViewById(id);
      if (appBarImage == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.guidelineLeft;
      Guideline guidelineLeft = rootView.findViewById(id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guidelineRight;
      Guideline guidelineRight = rootView.findViewById(id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.textViewDesc;
      TextView textViewDesc = rootView.findViewById(id);
      if (textViewDesc == null) {
        break missingId;
      }

      id = R.id.textViewSite;
      TextView textViewSite = rootView.findViewById(id);
      if (textViewSite == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the view; anything else throws
      // ClassCastException before the holder exists.
      return new RecipeHeaderCellBinding((ConstraintLayout) rootView, appBarImage, cardView,
          guidelineLeft, guidelineRight, textViewDesc, textViewSite, textViewTitle);
    }
    // id still holds the last id tried, which is the missing one. With several missing, the
    // earliest in the order from app_bar_image through textViewTitle is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
