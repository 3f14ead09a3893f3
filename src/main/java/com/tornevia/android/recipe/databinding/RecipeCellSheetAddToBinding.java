/*
 * Binds the recipe_cell_sheet_add_to layout, whose root is a LinearLayout, to a holder that
 * exposes five LinearLayout children as public final fields. Either inflate overload finishes in
 * bind, which resolves every child by id and constructs the holder only when all five are present.
 * Any absent child stops binding with an exception rather than leaving a null field.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

public final class RecipeCellSheetAddToBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemCollections;

  @NonNull
  public final LinearLayout itemGrocery;

  @NonNull
  public final LinearLayout itemMealPlan;

  @NonNull
  public final LinearLayout itemMenu;

  @NonNull
  public final LinearLayout itemPantry;

  /**
   * Private, so bind is the only path that creates an instance, and it passes only views it has
   * checked for null.
   */
  private RecipeCellSheetAddToBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemCollections, @NonNull LinearLayout itemGrocery,
      @NonNull LinearLayout itemMealPlan, @NonNull LinearLayout itemMenu,
      @NonNull LinearLayout itemPantry) {
    this.rootView = rootView;
    this.itemCollections = itemCollections;
    this.itemGrocery = itemGrocery;
    this.itemMealPlan = itemMealPlan;
    this.itemMenu = itemMenu;
    this.itemPantry = itemPantry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeCellSheetAddToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeCellSheetAddToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. attachToParent is honored
    // separately through addView, so a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.recipe_cell_sheet_add_to, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeCellSheetAddToBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.itemCollections;
      // The checks go itemCollections, itemGrocery, itemMealPlan, itemMenu, itemPantry, each
      // searched for under the root; the first one not found is the id reported.
      LinearLayout itemCollections = rootView.findViewById(id);
      if (itemCollections == null) {
        break missingId;
      }

      id = R.id.itemGrocery;
      LinearLayout itemGrocery = rootView.findViewById(id);
      if (itemGrocery == null) {
        break missingId;
      }

      id = R.id.itemMealPlan;
      LinearLayout itemMealPlan = rootView.findViewById(id);
      if (itemMealPlan == null) {
        break missingId;
      }

      id = R.id.itemMenu;
      LinearLayout itemMenu = rootView.findViewById(id);
      if (itemMenu == null) {
        break missingId;
      }

      id = R.id.itemPantry;
      LinearLayout itemPantry = rootView.findViewById(id);
      if (itemPantry == null) {
        break missingId;
      }

      // Casting the root to LinearLayout assumes the layout's top element is one; otherwise
      // ClassCastException is thrown.
      return new RecipeCellSheetAddToBinding((LinearLayout) rootView, itemCollections, itemGrocery,
          itemMealPlan, itemMenu, itemPantry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
