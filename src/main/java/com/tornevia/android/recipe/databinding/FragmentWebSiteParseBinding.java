/*
 * Holds final references to the LinearLayout root of R.layout.fragment_web_site_parse and seven
 * children: four buttons, a LinearProgressIndicator, a ConstraintLayout and a WebView. The inflate
 * overloads inflate the layout unattached, optionally add it to a parent, and call bind. bind
 * requires every id to be present, in a fixed order, and throws naming the first one it cannot
 * find.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.tornevia.android.recipe.R;

public final class FragmentWebSiteParseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonChrome;

  @NonNull
  public final Button buttonGoBack;

  @NonNull
  public final Button buttonGoForward;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  /**
   * Bound from the resource id tool_bar. The field name differs from the id, so searches for
   * R.id.toolBar find nothing.
   */
  @NonNull
  public final ConstraintLayout toolBar;

  @NonNull
  public final WebView webview;

  /**
   * Private, so instances exist only once bind has found every view.
   */
  private FragmentWebSiteParseBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonChrome, @NonNull Button buttonGoBack, @NonNull Button buttonGoForward,
      @NonNull Button buttonSave, @NonNull LinearProgressIndicator progressIndicator,
      @NonNull ConstraintLayout toolBar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.buttonChrome = buttonChrome;
    this.buttonGoBack = buttonGoBack;
    this.buttonGoForward = buttonGoForward;
    this.buttonSave = buttonSave;
    this.progressIndicator = progressIndicator;
    this.toolBar = toolBar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebSiteParseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebSiteParseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag stays false so the inflated root, not the parent, reaches bind. The parent
    // only supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_web_site_parse, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebSiteParseBinding bind(@NonNull View rootView) {
    // Keeps the latest looked-up id, so the throw below names the one that failed.
    int id;
    missingId: {
      id = R.id.buttonChrome;
      // Ids are resolved in this order, so if buttonChrome and webview are both missing, only
      // buttonChrome is reported.
      Button buttonChrome = rootView.findViewById(id);
      if (buttonChrome == null) {
        break missingId;
      }

      id = R.id.buttonGoBack;
      Button buttonGoBack = rootView.findViewById(id);
      if (buttonGoBack == null) {
        break missingId;
      }

      id = R.id.buttonGoForward;
      Button buttonGoForward = rootView.findViewById(id);
      if (buttonGoForward == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      Button buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      LinearProgressIndicator progressIndicator = rootView.findViewById(id);
      if (progressIndicator == null) {
        break missingId;
      }

      // Uses R.id.tool_bar, which also appears in the message if this view is absent.
      id = R.id.tool_bar;
      ConstraintLayout toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // The root of this layout must be a LinearLayout. Casting any other type throws
      // ClassCastException here.
      return new FragmentWebSiteParseBinding((LinearLayout) rootView, buttonChrome, buttonGoBack,
          buttonGoForward, buttonSave, progressIndicator, toolBar, webview);
    }
    // Reached only via break. Converts the stored id to its full package:id/name string for the
    // NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
