/*
 * Binds fragment_recipe_editor, all under a CoordinatorLayout: a toolbar, previous and next
 * buttons, a step-number label, a ViewPager2 inside a LinearLayout container, and two included
 * sub-layouts for failure and loading. The inflate overloads create the tree and pass its root to
 * bind. bind finds each view by id in a fixed order. For the two included layouts it then wraps
 * the found view in that sub-layout's own binding, so those fields hold nested bindings rather
 * than raw views. The first absent id stops the process with an exception.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.tornevia.android.recipe.R;

public final class FragmentRecipeEditorBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialToolbar appBar;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonPrev;

  /**
   * A nested binding for the included failure layout; its views are reached through this object,
   * not through fields of this class.
   */
  @NonNull
  public final EpoxyModelFailureBinding layoutFailure;

  @NonNull
  public final EpoxyModelLoadingBinding layoutLoading;

  @NonNull
  public final LinearLayout layoutPager;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TextView textViewStepNum;

  private FragmentRecipeEditorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialToolbar appBar, @NonNull Button buttonNext, @NonNull Button buttonPrev,
      @NonNull EpoxyModelFailureBinding layoutFailure,
      @NonNull EpoxyModelLoadingBinding layoutLoading, @NonNull LinearLayout layoutPager,
      @NonNull ViewPager2 pager, @NonNull TextView textViewStepNum) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.buttonNext = buttonNext;
    this.buttonPrev = buttonPrev;
    this.layoutFailure = layoutFailure;
    this.layoutLoading = layoutLoading;
    this.layoutPager = layoutPager;
    this.pager = pager;
    this.textViewStepNum = textViewStepNum;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecipeEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecipeEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout's own root, not the parent, comes back for bind.
    View root = inflater.inflate(R.layout.fragment_recipe_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecipeEditorBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's resource id.
    int id;
    missingId: {
      id = R.id.app_bar;
      MaterialToolbar appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.buttonNext;
      Button buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.buttonPrev;
      Button buttonPrev = rootView.findViewById(id);
      if (buttonPrev == null) {
        break missingId;
      }

      id = R.id.layoutFailure;
      // Looked up as a plain View because only its presence is checked here; typed access comes
      // from the nested binding built next.
      View layoutFailure = rootView.findViewById(id);
      if (layoutFailure == null) {
        break missingId;
      }
      // The nested bind runs as soon as its view is found, before the remaining lookups, with the
      // found view as its root.
      EpoxyModelFailureBinding binding_layoutFailure = EpoxyModelFailureBinding.bind(layoutFailure);

      id = R.id.layoutLoading;
      View layoutLoading = rootView.findViewById(id);
      if (layoutLoading == null) {
        break missingId;
      }
      EpoxyModelLoadingBinding binding_layoutLoading = EpoxyModelLoadingBinding.bind(layoutLoading);

      id = R.id.layoutPager;
      LinearLayout layoutPager = rootView.findViewById(id);
      if (layoutPager == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.textViewStepNum;
      TextView textViewStepNum = rootView.findViewById(id);
      if (textViewStepNum == null) {
        break missingId;
      }

      // The nested bindings are passed in place of the raw included views. The cast assumes a
      // CoordinatorLayout root.
      return new FragmentRecipeEditorBinding((CoordinatorLayout) rootView, appBar, buttonNext,
          buttonPrev, binding_layoutFailure, binding_layoutLoading, layoutPager, pager,
          textViewStepNum);
    }
    // id still holds the last id tried, which is the missing one, and it is reported by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
