/*
 * Holds typed references to the LinearLayout root of the dialog_common_action_sheet layout and to
 * twenty-one ActionSheetRow views inside it, so callers reach each row through a field instead of
 * looking it up again. Instances come only from bind, either on an already inflated view or
 * through inflate, which builds the view tree first and then passes it to bind. bind looks up
 * every row by id in a fixed order and throws on the first one it cannot find, so a returned
 * binding has all fields non-null. The fields are final and set once in the private constructor,
 * so the references never change for the life of the binding.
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
import com.tornevia.android.recipe.ui.common.ActionSheetRow;

/**
 * Every row is required: the layout must hold a view with each id, and that view must be an
 * ActionSheetRow, or binding fails.
 */
public final class DialogCommonActionSheetBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The row fields are public and final, so callers read them directly; each refers to a view that
   * findViewById found in rootView's tree.
   */
  @NonNull
  public final ActionSheetRow itemAddTo;

  @NonNull
  public final ActionSheetRow itemChangeDay;

  @NonNull
  public final ActionSheetRow itemChangeStartDay;

  @NonNull
  public final ActionSheetRow itemChangeTag;

  @NonNull
  public final ActionSheetRow itemClear;

  @NonNull
  public final ActionSheetRow itemCopyMenu;

  @NonNull
  public final ActionSheetRow itemCreateCollection;

  @NonNull
  public final ActionSheetRow itemCreateRecipe;

  @NonNull
  public final ActionSheetRow itemDelete;

  @NonNull
  public final ActionSheetRow itemDeletePermanently;

  @NonNull
  public final ActionSheetRow itemDeleteRecipe;

  @NonNull
  public final ActionSheetRow itemEditRecipe;

  @NonNull
  public final ActionSheetRow itemMoveToGrocery;

  @NonNull
  public final ActionSheetRow itemMoveToPantry;

  @NonNull
  public final ActionSheetRow itemParseUri;

  @NonNull
  public final ActionSheetRow itemRemove;

  @NonNull
  public final ActionSheetRow itemRename;

  @NonNull
  public final ActionSheetRow itemRestore;

  @NonNull
  public final ActionSheetRow itemSearch;

  @NonNull
  public final ActionSheetRow itemSelectRecipe;

  @NonNull
  public final ActionSheetRow itemToday;

  /**
   * Private, so bind is the only caller, and it passes each argument only after checking it is
   * non-null; the parameter order must match the call in bind.
   */
  private DialogCommonActionSheetBinding(@NonNull LinearLayout rootView,
      @NonNull ActionSheetRow itemAddTo, @NonNull ActionSheetRow itemChangeDay,
      @NonNull ActionSheetRow itemChangeStartDay, @NonNull ActionSheetRow itemChangeTag,
      @NonNull ActionSheetRow itemClear, @NonNull ActionSheetRow itemCopyMenu,
      @NonNull ActionSheetRow itemCreateCollection, @NonNull ActionSheetRow itemCreateRecipe,
      @NonNull ActionSheetRow itemDelete, @NonNull ActionSheetRow itemDeletePermanently,
      @NonNull ActionSheetRow itemDeleteRecipe, @NonNull ActionSheetRow itemEditRecipe,
      @NonNull ActionSheetRow itemMoveToGrocery, @NonNull ActionSheetRow itemMoveToPantry,
      @NonNull ActionSheetRow itemParseUri, @NonNull ActionSheetRow itemRemove,
      @NonNull ActionSheetRow itemRename, @NonNull ActionSheetRow itemRestore,
      @NonNull ActionSheetRow itemSearch, @NonNull ActionSheetRow itemSelectRecipe,
      @NonNull ActionSheetRow itemToday) {
    this.rootView = rootView;
    this.itemAddTo = itemAddTo;
    this.itemChangeDay = itemChangeDay;
    this.itemChangeStartDay = itemChangeStartDay;
    this.itemChangeTag = itemChangeTag;
    this.itemClear = itemClear;
    this.itemCopyMenu = itemCopyMenu;
    this.itemCreateCollection = itemCreateCollection;
    this.itemCreateRecipe = itemCreateRecipe;
    this.itemDelete = itemDelete;
    this.itemDeletePermanently = itemDeletePermanently;
    this.itemDeleteRecipe = itemDeleteRecipe;
    this.itemEditRecipe = itemEditRecipe;
    this.itemMoveToGrocery = itemMoveToGrocery;
    this.itemMoveToPantry = itemMoveToPantry;
    this.itemParseUri = itemParseUri;
    this.itemRemove = itemRemove;
    this.itemRename = itemRename;
    this.itemRestore = itemRestore;
    this.itemSearch = itemSearch;
    this.itemSelectRecipe = itemSelectRecipe;
    this.itemToday = itemToday;
  }

  /**
   * Returns the root typed as LinearLayout, the type bind cast it to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into LayoutParams, and the view
   * is not attached anywhere; the caller places getRoot itself.
   */
  @NonNull
  public static DialogCommonActionSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonActionSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build LayoutParams for the root, but attach is
    // always false so the returned view is the layout root rather than the parent; attaching is
    // done explicitly below.
    View root = inflater.inflate(R.layout.dialog_common_action_sheet, parent, false);
    // A true attachToParent needs a non-null parent, or addView is called on null and throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs the same way whether or not the root was attached.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds all twenty-one ids, but rootView itself must be a
   * LinearLayout or the cast in the final constructor call throws a ClassCastException.
   */
  @NonNull
  public static DialogCommonActionSheetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order, so the first absent id decides the error: if itemChangeDay and
      // itemToday are both missing, id still holds R.id.itemChangeDay at the break and that name
      // is reported.
      id = R.id.itemAddTo;
      // findViewById checks rootView and its descendants; assigning the result to ActionSheetRow
      // throws a ClassCastException if a view with this id is some other type.
      ActionSheetRow itemAddTo = rootView.findViewById(id);
      if (itemAddTo == null) {
        break missingId;
      }

      id = R.id.itemChangeDay;
      ActionSheetRow itemChangeDay = rootView.findViewById(id);
      if (itemChangeDay == null) {
        break missingId;
      }

      id = R.id.itemChangeStartDay;
      ActionSheetRow itemChangeStartDay = rootView.findViewById(id);
      if (itemChangeStartDay == null) {
        break missingId;
      }

      id = R.id.itemChangeTag;
      ActionSheetRow itemChangeTag = rootView.findViewById(id);
      if (itemChangeTag == null) {
        break missingId;
      }

      id = R.id.itemClear;
      ActionSheetRow itemClear = rootView.findViewById(id);
      if (itemClear == null) {
        break missingId;
      }

      id = R.id.itemCopyMenu;
      ActionSheetRow itemCopyMenu = rootView.findViewById(id);
      if (itemCopyMenu == null) {
        break missingId;
      }

      id = R.id.itemCreateCollection;
      ActionSheetRow itemCreateCollection = rootView.findViewById(id);
      if (itemCreateCollection == null) {
        break missingId;
      }

      id = R.id.itemCreateRecipe;
      ActionSheetRow itemCreateRecipe = rootView.findViewById(id);
      if (itemCreateRecipe == null) {
        break missingId;
      }

      id = R.id.itemDelete;
      ActionSheetRow itemDelete = rootView.findViewById(id);
      if (itemDelete == null) {
        break missingId;
      }

      id = R.id.itemDeletePermanently;
      ActionSheetRow itemDeletePermanently = rootView.findViewById(id);
      if (itemDeletePermanently == null) {
        break missingId;
      }

      id = R.id.itemDeleteRecipe;
      ActionSheetRow itemDeleteRecipe = rootView.findViewById(id);
      if (itemDeleteRecipe == null) {
        break missingId;
      }

      id = R.id.itemEditRecipe;
      ActionSheetRow itemEditRecipe = rootView.findViewById(id);
      if (itemEditRecipe == null) {
        break missingId;
      }

      id = R.id.itemMoveToGrocery;
      ActionSheetRow itemMoveToGrocery = rootView.findViewById(id);
      if (itemMoveToGrocery == null) {
        break missingId;
      }

      id = R.id.itemMoveToPantry;
      ActionSheetRow itemMoveToPantry = rootView.findViewById(id);
      if (itemMoveToPantry == null) {
        break missingId;
      }

      id = R.id.itemParseUri;
      ActionSheetRow itemParseUri = rootView.findViewById(id);
      if (itemParseUri == null) {
        break missingId;
      }

      id = R.id.itemRemove;
      ActionSheetRow itemRemove = rootView.findViewById(id);
      if (itemRemove == null) {
        break missingId;
      }

      id = R.id.itemRename;
      ActionSheetRow itemRename = rootView.findViewById(id);
      if (itemRename == null) {
        break missingId;
      }

      id = R.id.itemRestore;
      ActionSheetRow itemRestore = rootView.findViewById(id);
      if (itemRestore == null) {
        break missingId;
      }

      id = R.id.itemSearch;
      ActionSheetRow itemSearch = rootView.findViewById(id);
      if (itemSearch == null) {
        break missingId;
      }

      id = R.id.itemSelectRecipe;
      ActionSheetRow itemSelectRecipe = rootView.findViewById(id);
      if (itemSelectRecipe == null) {
        break missingId;
      }

      id = R.id.itemToday;
      ActionSheetRow itemToday = rootView.findViewById(id);
      if (itemToday == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded; the arguments follow the constructor's
      // parameter order.
      return new DialogCommonActionSheetBinding((LinearLayout) rootView, itemAddTo, itemChangeDay,
          itemChangeStartDay, itemChangeTag, itemClear, itemCopyMenu, itemCreateCollection,
          itemCreateRecipe, itemDelete, itemDeletePermanently, itemDeleteRecipe, itemEditRecipe,
          itemMoveToGrocery, itemMoveToPantry, itemParseUri, itemRemove, itemRename, itemRestore,
          itemSearch, itemSelectRecipe, itemToday);
    }
    // Reached only through a break; getResourceName turns the int id into a package:id/entry name,
    // for example one ending in id/itemChangeDay.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException whose message carries that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
