/*
 * Exposes the views of fragment_plan_nav, whose root is a LinearLayout: previous and next buttons,
 * a date label, a divider, an Epoxy recycler list, a swipe-refresh container and a FrameLayout
 * switcher. The inflate overloads build the tree and pass its root to bind. bind looks up all
 * seven children by id and returns a holder only when each one is found; otherwise it throws,
 * naming the first absent id.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.tornevia.android.recipe.R;

public final class FragmentPlanNavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonPrev;

  /**
   * Typed as a plain View, so the layout may use any widget under this id without the cast
   * failing.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final EpoxyRecyclerView list;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final FrameLayout switcher;

  @NonNull
  public final TextView textViewDate;

  private FragmentPlanNavBinding(@NonNull LinearLayout rootView, @NonNull Button buttonNext,
      @NonNull Button buttonPrev, @NonNull View divider, @NonNull EpoxyRecyclerView list,
      @NonNull SwipeRefreshLayout swiperefresh, @NonNull FrameLayout switcher,
      @NonNull TextView textViewDate) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.buttonPrev = buttonPrev;
    this.divider = divider;
    this.list = list;
    this.swiperefresh = swiperefresh;
    this.switcher = switcher;
    this.textViewDate = textViewDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlanNavBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unresolved, so the root carries no layout
    // parameters until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlanNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_plan_nav, parent, false);
    // attachToParent true requires a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlanNavBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's resource id.
    int id;
    // The order decides what is reported. With switcher and textViewDate both missing, id holds
    // switcher when the break happens, so only switcher is named.
    missingId: {
      id = R.id.buttonNext;
      Button buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.buttonPrev;
      Button buttonPrev = rootView.findViewById(id);
      if (buttonPrev == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.list;
      EpoxyRecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = rootView.findViewById(id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = R.id.switcher;
      FrameLayout switcher = rootView.findViewById(id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      TextView textViewDate = rootView.findViewById(id);
      if (textViewDate == null) {
        break missingId;
      }

      // The cast assumes the bound view is a LinearLayout; a root of another type throws
      // ClassCastException here.
      return new FragmentPlanNavBinding((LinearLayout) rootView, buttonNext, buttonPrev, divider,
          list, swiperefresh, switcher, textViewDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
