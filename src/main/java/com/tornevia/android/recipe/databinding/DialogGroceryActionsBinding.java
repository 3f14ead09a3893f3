/*
 * Binds dialog_grocery_actions: a LinearLayout root with five LinearLayout items plus an ImageView
 * and a TextView, all found by id. bind looks up the seven views and the private constructor
 * stores them in final fields; callers get a binding either from bind on an existing view or from
 * inflate, which creates the tree first. A missing id stops binding with a NullPointerException
 * naming it.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

public final class DialogGroceryActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Items are plain LinearLayouts, so any child inside them other than the two views exposed below
   * is not reachable through this binding.
   */
  @NonNull
  public final LinearLayout itemClear;

  @NonNull
  public final LinearLayout itemCopy;

  @NonNull
  public final LinearLayout itemDefault;

  /**
   * Exposed as separate fields so callers can change this image and text without a further lookup.
   */
  @NonNull
  public final ImageView itemDefaultImageView;

  @NonNull
  public final TextView itemDefaultTextView;

  @NonNull
  public final LinearLayout itemDelete;

  @NonNull
  public final LinearLayout itemRename;

  private DialogGroceryActionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemClear, @NonNull LinearLayout itemCopy,
      @NonNull LinearLayout itemDefault, @NonNull ImageView itemDefaultImageView,
      @NonNull TextView itemDefaultTextView, @NonNull LinearLayout itemDelete,
      @NonNull LinearLayout itemRename) {
    this.rootView = rootView;
    this.itemClear = itemClear;
    this.itemCopy = itemCopy;
    this.itemDefault = itemDefault;
    this.itemDefaultImageView = itemDefaultImageView;
    this.itemDefaultTextView = itemDefaultTextView;
    this.itemDelete = itemDelete;
    this.itemRename = itemRename;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroceryActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root gets no parent LayoutParams and the caller
    // adds it wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroceryActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so the inflater returns the layout root; a true attachToParent
    // then adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.dialog_grocery_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroceryActionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Views are checked in the order itemClear, itemCopy, itemDefault, itemDefaultImageView,
    // itemDefaultTextView, itemDelete, itemRename; if itemDefault and itemRename are both absent,
    // the error names itemDefault.
    missingId: {
      id = R.id.itemClear;
      LinearLayout itemClear = rootView.findViewById(id);
      if (itemClear == null) {
        break missingId;
      }

      id = R.id.itemCopy;
      LinearLayout itemCopy = rootView.findViewById(id);
      if (itemCopy == null) {
        break missingId;
      }

      id = R.id.itemDefault;
      LinearLayout itemDefault = rootView.findViewById(id);
      if (itemDefault == null) {
        break missingId;
      }

      id = R.id.itemDefaultImageView;
      // The assignment casts to ImageView, so a view with this id of another type throws a
      // ClassCastException.
      ImageView itemDefaultImageView = rootView.findViewById(id);
      if (itemDefaultImageView == null) {
        break missingId;
      }

      id = R.id.itemDefaultTextView;
      TextView itemDefaultTextView = rootView.findViewById(id);
      if (itemDefaultTextView == null) {
        break missingId;
      }

      id = R.id.itemDelete;
      LinearLayout itemDelete = rootView.findViewById(id);
      if (itemDelete == null) {
        break missingId;
      }

      id = R.id.itemRename;
      LinearLayout itemRename = rootView.findViewById(id);
      if (itemRename == null) {
        break missingId;
      }

      // All seven were found; the root must be a LinearLayout for this cast to succeed.
      return new DialogGroceryActionsBinding((LinearLayout) rootView, itemClear, itemCopy,
          itemDefault, itemDefaultImageView, itemDefaultTextView, itemDelete, itemRename);
    }
    // id still holds the value set just before the failing lookup, and getResourceName turns it
    // into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
