/*
 * Wraps the inflated epoxy_model_loading layout so callers get its root as a FrameLayout; inflate
 * creates the views and bind only casts the root, since no child view is looked up.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

/**
 * Holds epoxy_model_loading, a progress spinner with no views looked up by id.
 */
public final class EpoxyModelLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private EpoxyModelLoadingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpoxyModelLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpoxyModelLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // left to the next step, so attachToParent alone decides whether addView runs.
    View root = inflater.inflate(R.layout.epoxy_model_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpoxyModelLoadingBinding bind(@NonNull View rootView) {
    return new EpoxyModelLoadingBinding((FrameLayout) rootView);
  }
}
