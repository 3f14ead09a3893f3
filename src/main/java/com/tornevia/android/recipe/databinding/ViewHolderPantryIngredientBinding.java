/*
 * Exposes four text views from the view_holder_pantry_ingredient layout, held in a
 * ConstraintLayout root, as final public fields. A holder exists only after bind has found all
 * four in the given tree. inflate just creates that tree from the layout and optionally adds it to
 * a parent before binding. The fields are plain view references, so any text shown in them is set
 * by other code.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

public final class ViewHolderPantryIngredientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textCreateTime;

  @NonNull
  public final TextView textExpireTime;

  @NonNull
  public final TextView textExpiredFlag;

  @NonNull
  public final TextView textName;

  /**
   * Field order matches the lookup order in bind: creation time, expiry time, expired flag, name.
   */
  private ViewHolderPantryIngredientBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textCreateTime, @NonNull TextView textExpireTime,
      @NonNull TextView textExpiredFlag, @NonNull TextView textName) {
    this.rootView = rootView;
    this.textCreateTime = textCreateTime;
    this.textExpireTime = textExpireTime;
    this.textExpiredFlag = textExpiredFlag;
    this.textName = textName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPantryIngredientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPantryIngredientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching lets the root take layout params from parent,
    // while the returned view is still the root, not parent.
    View root = inflater.inflate(R.layout.view_holder_pantry_ingredient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPantryIngredientBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      TextView textCreateTime = rootView.findViewById(R.id.textCreateTime);
      if (textCreateTime == null) {
        id = R.id.textCreateTime;
        break missingId;
      }
      TextView textExpireTime = rootView.findViewById(R.id.textExpireTime);
      if (textExpireTime == null) {
        id = R.id.textExpireTime;
        break missingId;
      }
      TextView textExpiredFlag = rootView.findViewById(R.id.textExpiredFlag);
      if (textExpiredFlag == null) {
        id = R.id.textExpiredFlag;
        break missingId;
      }
      TextView textName = rootView.findViewById(R.id.textName);
      if (textName == null) {
        id = R.id.textName;
        break missingId;
      }
      // Runs only after all four lookups succeed. A root that is not a ConstraintLayout makes this
      // cast fail with ClassCastException.
      return new ViewHolderPantryIngredientBinding((ConstraintLayout) rootView, textCreateTime,
          textExpireTime, textExpiredFlag, textName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
