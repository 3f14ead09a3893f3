/*
 * Binds the dialog_cook_mode layout: a ConstraintLayout root with a MaterialToolbar, a
 * LinearLayout and a ViewPager2, each found once by id and kept in a final field. inflate builds
 * the tree and hands it to bind, the only path to the private constructor, which fails with the
 * missing view's resource name if any of the three is absent.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.tornevia.android.recipe.R;

public final class DialogCookModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under R.id.app_bar, so the id in the layout differs from this field's name.
   */
  @NonNull
  public final MaterialToolbar appBar;

  @NonNull
  public final LinearLayout buttonWrapper;

  @NonNull
  public final ViewPager2 pager;

  private DialogCookModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialToolbar appBar, @NonNull LinearLayout buttonWrapper,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.buttonWrapper = buttonWrapper;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCookModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCookModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root; attaching happens in the next step,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_cook_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCookModeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // appBar is checked first, then buttonWrapper, then pager; the earliest missing one is the id
    // named in the error.
    missingId: {
      id = R.id.app_bar;
      MaterialToolbar appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.buttonWrapper;
      LinearLayout buttonWrapper = rootView.findViewById(id);
      if (buttonWrapper == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new DialogCookModeBinding((ConstraintLayout) rootView, appBar, buttonWrapper, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
