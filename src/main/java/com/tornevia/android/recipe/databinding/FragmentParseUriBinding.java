/*
 * Holds typed references to the fragment_parse_uri layout, all under a CoordinatorLayout: a custom
 * SpinnerButton for saving, a plain button for a site list, a Material text field with its
 * surrounding TextInputLayout, and a title. The inflate overloads create the tree and defer to
 * bind. bind resolves the five children by id in a fixed order and throws on the first one
 * missing, so the constructor only ever receives found views.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tornevia.android.recipe.R;
import com.tornevia.android.recipe.ui.common.SpinnerButton;

public final class FragmentParseUriBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SpinnerButton buttonSave;

  @NonNull
  public final Button buttonSiteList;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView title;

  private FragmentParseUriBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SpinnerButton buttonSave, @NonNull Button buttonSiteList,
      @NonNull TextInputEditText editText, @NonNull TextInputLayout textInputLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.buttonSiteList = buttonSiteList;
    this.editText = editText;
    this.textInputLayout = textInputLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParseUriBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParseUriBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the layout's root is returned and parent serves only
    // for layout parameters. Attachment, when asked for, follows.
    View root = inflater.inflate(R.layout.fragment_parse_uri, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParseUriBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's resource id.
    int id;
    // If editText and title are both absent, the break happens at editText and the message names
    // editText only, since later lookups never run.
    missingId: {
      id = R.id.buttonSave;
      SpinnerButton buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.buttonSiteList;
      Button buttonSiteList = rootView.findViewById(id);
      if (buttonSiteList == null) {
        break missingId;
      }

      id = R.id.editText;
      TextInputEditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = rootView.findViewById(id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new FragmentParseUriBinding((CoordinatorLayout) rootView, buttonSave, buttonSiteList,
          editText, textInputLayout, title);
    }
    // getResourceName turns the numeric id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
