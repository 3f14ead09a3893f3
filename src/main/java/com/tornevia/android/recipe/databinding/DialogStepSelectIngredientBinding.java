/*
 * Holds the ingredient dialog's root with its toolbar and RecyclerView. The sole inflate overload
 * builds the layout and passes its root to bind. bind looks up the toolbar and then the list,
 * throwing NullPointerException with the resource name of the first one absent. The private
 * constructor runs only when both are found.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.tornevia.android.recipe.R;

/**
 * Binds R.layout.dialog_step_select_ingredient: the app bar (close and save) and the list.
 */
public final class DialogStepSelectIngredientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar appBar;

  @NonNull
  public final RecyclerView list;

  private DialogStepSelectIngredientBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialToolbar appBar, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStepSelectIngredientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return this layout's root rather than parent. addView attaches it when
    // asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_step_select_ingredient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStepSelectIngredientBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it on the failing view. app_bar is
    // checked first, so if both views are absent, only app_bar is reported.
    missingId: {
      id = R.id.app_bar;
      MaterialToolbar appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      return new DialogStepSelectIngredientBinding((LinearLayout) rootView, appBar, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
