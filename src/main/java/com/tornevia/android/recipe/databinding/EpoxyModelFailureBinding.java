/*
 * Holds the failure cell's root with its button and text view. Both inflate overloads inflate the
 * layout and pass the root to bind. bind finds the button and then the text view by id, and calls
 * the private constructor only when both exist. Otherwise it throws NullPointerException naming
 * the first one absent.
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
import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

/**
 * Holds the views of epoxy_model_failure: the message and the retry button.
 */
public final class EpoxyModelFailureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView textView;

  private EpoxyModelFailureBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.button = button;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpoxyModelFailureBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: nothing is attached and no LayoutParams are built for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpoxyModelFailureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.epoxy_model_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpoxyModelFailureBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the failing view's id. The button is
    // checked first, so if both views are absent, the message names only the button.
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new EpoxyModelFailureBinding((LinearLayout) rootView, button, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
