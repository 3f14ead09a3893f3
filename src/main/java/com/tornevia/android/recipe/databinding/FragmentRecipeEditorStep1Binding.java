/*
 * Binds fragment_recipe_editor_step1, a form under a ConstraintLayout root. The form has text
 * input layouts for title, description and collection with matching labels, a title edit text, an
 * auto-complete collection field, add and edit source buttons with a source label, a custom image
 * chooser with an avatar label, and a NestedScrollView. The inflate overloads build the tree and
 * pass its root to bind. bind resolves all fourteen children by id in declaration order and
 * constructs the holder only when every one is found, so each public field is non-null for the
 * life of an instance.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tornevia.android.recipe.R;
import com.tornevia.android.recipe.ui.recipeeditor.view.ImageChooseButton;

public final class FragmentRecipeEditorStep1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as the framework AutoCompleteTextView, so any subclass of it placed under this id
   * satisfies the lookup.
   */
  @NonNull
  public final AutoCompleteTextView autoCollection;

  @NonNull
  public final Button buttonAddSource;

  @NonNull
  public final Button buttonEditSource;

  @NonNull
  public final TextInputEditText editTextTitle;

  /**
   * ImageChooseButton is a project class; the lookup only requires the view under this id to be an
   * instance of it.
   */
  @NonNull
  public final ImageChooseButton imageChooseButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextInputLayout textLayoutCollection;

  @NonNull
  public final TextInputLayout textLayoutDescription;

  @NonNull
  public final TextInputLayout textLayoutTitle;

  @NonNull
  public final TextView textViewAvatar;

  @NonNull
  public final TextView textViewCollection;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewSource;

  @NonNull
  public final TextView textViewTitle;

  private FragmentRecipeEditorStep1Binding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView autoCollection, @NonNull Button buttonAddSource,
      @NonNull Button buttonEditSource, @NonNull TextInputEditText editTextTitle,
      @NonNull ImageChooseButton imageChooseButton, @NonNull NestedScrollView scrollView,
      @NonNull TextInputLayout textLayoutCollection,
      @NonNull TextInputLayout textLayoutDescription, @NonNull TextInputLayout textLayoutTitle,
      @NonNull TextView textViewAvatar, @NonNull TextView textViewCollection,
      @NonNull TextView textViewDescription, @NonNull TextView textViewSource,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.autoCollection = autoCollection;
    this.buttonAddSource = buttonAddSource;
    this.buttonEditSource = buttonEditSource;
    this.editTextTitle = editTextTitle;
    this.imageChooseButton = imageChooseButton;
    this.scrollView = scrollView;
    this.textLayoutCollection = textLayoutCollection;
    this.textLayoutDescription = textLayoutDescription;
    this.textLayoutTitle = textLayoutTitle;
    this.textViewAvatar = textViewAvatar;
    this.textViewCollection = textViewCollection;
    this.textViewDescription = textViewDescription;
    this.textViewSource = textViewSource;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecipeEditorStep1Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecipeEditorStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's root; attaching, if
    // requested, is done manually next.
    View root = inflater.inflate(R.layout.fragment_recipe_editor_step1, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, as parent is dereferenced
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecipeEditorStep1Binding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's resource id.
    int id;
    // Each step assigns id before its lookup, so at any break id names exactly the view that was
    // not found.
    missingId: {
      id = R.id.autoCollection;
      // The generic findViewById result is cast to the local's type, so a view of an unrelated
      // class under this id throws ClassCastException rather than breaking out.
      AutoCompleteTextView autoCollection = rootView.findViewById(id);
      if (autoCollection == null) {
        break missingId;
      }

      id = R.id.buttonAddSource;
      Button buttonAddSource = rootView.findViewById(id);
      if (buttonAddSource == null) {
        break missingId;
      }

      id = R.id.buttonEditSource;
      Button buttonEditSource = rootView.findViewById(id);
      if (buttonEditSource == null) {
        break missingId;
      }

      id = R.id.editTextTitle;
      TextInputEditText editTextTitle = rootView.findViewById(id);
      if (editTextTitle == null) {
        break missingId;
      }

      id = R.id.imageChooseButton;
      ImageChooseButton imageChooseButton = rootView.findViewById(id);
      if (imageChooseButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textLayoutCollection;
      TextInputLayout textLayoutCollection = rootView.findViewById(id);
      if (textLayoutCollection == null) {
        break missingId;
      }

      // If textLayoutDescription and textViewTitle are both missing, the break happens here and
      // only textLayoutDescription is reported; textViewTitle is never checked.
      id = R.id.textLayoutDescription;
      TextInputLayout textLayoutDescription = rootView.findViewById(id);
      if (textLayoutDescription == null) {
        break missingId;
      }

      id = R.id.textLayoutTitle;
      TextInputLayout textLayoutTitle = rootView.findViewById(id);
      if (textLayoutTitle == null) {
        break missingId;
      }

      id = R.id.textViewAvatar;
      TextView textViewAvatar = rootView.findViewById(id);
      if (textViewAvatar == null) {
        break missingId;
      }

      id = R.id.textViewCollection;
      TextView textViewCollection = rootView.findViewById(id);
      if (textViewCollection == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = rootView.findViewById(id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewSource;
      TextView textViewSource = rootView.findViewById(id);
      if (textViewSource == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. The root must be a ConstraintLayout, or the cast
      // throws ClassCastException.
      return new FragmentRecipeEditorStep1Binding((ConstraintLayout) rootView, autoCollection,
          buttonAddSource, buttonEditSource, editTextTitle, imageChooseButton, scrollView,
          textLayoutCollection, textLayoutDescription, textLayoutTitle, textViewAvatar,
          textViewCollection, textViewDescription, textViewSource, textViewTitle);
    }
    // getResourceName gives the full resource name for id, which is used in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
