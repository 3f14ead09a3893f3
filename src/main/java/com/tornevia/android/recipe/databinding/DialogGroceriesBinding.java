/*
 * Binds dialog_groceries: a LinearLayout root holding a Button and an EpoxyRecyclerView. bind
 * finds both by id and either returns a binding with both set or throws naming the first id it
 * could not find; inflate only builds the tree and passes it to bind.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.tornevia.android.recipe.R;

public final class DialogGroceriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final EpoxyRecyclerView list;

  private DialogGroceriesBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull EpoxyRecyclerView list) {
    this.rootView = rootView;
    this.button = button;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroceriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroceriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for LayoutParams but never lets the inflater attach; a true
    // attachToParent with a null parent throws when addView runs.
    View root = inflater.inflate(R.layout.dialog_groceries, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroceriesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // button is looked up before list, so if both are missing the message names button.
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.list;
      EpoxyRecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with a ClassCastException.
      return new DialogGroceriesBinding((LinearLayout) rootView, button, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
