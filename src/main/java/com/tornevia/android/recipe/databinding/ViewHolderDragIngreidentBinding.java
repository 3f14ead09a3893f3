/*
 * Gives typed access to the view_holder_drag_ingreident layout: a delete button, a drag button and
 * two text views inside a LinearLayout root. The instance only stores references taken at bind
 * time, so it shares the views with whatever holds the root and keeps no state of its own.
 * Creation always runs inflate, then bind, then the private constructor, in that order.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

public final class ViewHolderDragIngreidentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final ImageButton buttonDrag;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewQuantity;

  /**
   * All four views are stored as given. bind has already rejected null for each, which backs the
   * NonNull annotations on the fields.
   */
  private ViewHolderDragIngreidentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonDelete, @NonNull ImageButton buttonDrag,
      @NonNull TextView textViewName, @NonNull TextView textViewQuantity) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonDrag = buttonDrag;
    this.textViewName = textViewName;
    this.textViewQuantity = textViewQuantity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderDragIngreidentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderDragIngreidentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps the returned value the inflated root.
    // With true the inflater would return parent, and bind would cast parent instead of the layout
    // root.
    View root = inflater.inflate(R.layout.view_holder_drag_ingreident, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderDragIngreidentBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its ID.
    int id;
    missingId: {
      ImageButton buttonDelete = rootView.findViewById(R.id.buttonDelete);
      if (buttonDelete == null) {
        id = R.id.buttonDelete;
        break missingId;
      }
      ImageButton buttonDrag = rootView.findViewById(R.id.buttonDrag);
      if (buttonDrag == null) {
        id = R.id.buttonDrag;
        break missingId;
      }
      TextView textViewName = rootView.findViewById(R.id.textViewName);
      if (textViewName == null) {
        id = R.id.textViewName;
        break missingId;
      }
      TextView textViewQuantity = rootView.findViewById(R.id.textViewQuantity);
      if (textViewQuantity == null) {
        id = R.id.textViewQuantity;
        break missingId;
      }
      // Reached only when all four lookups returned non-null, and the cast assumes the layout's
      // root element is a LinearLayout.
      return new ViewHolderDragIngreidentBinding((LinearLayout) rootView, buttonDelete, buttonDrag,
          textViewName, textViewQuantity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
