/*
 * Binds parse_site_cell by looking up its RatingBar and two TextViews and passing them to a
 * private constructor, so a binding exists only once all three are found. inflate creates the
 * views from the layout and hands the root to bind; the one-argument overload uses no parent and
 * never attaches.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

/**
 * Binds the two text lines and the rating of R.layout.parse_site_cell, a supported site's row.
 */
public final class ParseSiteCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RatingBar rating;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  private ParseSiteCellBinding(@NonNull LinearLayout rootView, @NonNull RatingBar rating,
      @NonNull TextView textView1, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.rating = rating;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParseSiteCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParseSiteCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.parse_site_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParseSiteCellBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block to the shared error code, with id left at
    // the id that was missing.
    missingId: {
      // Order is rating, textView1, textView2: if rating is found but textView1 is not, id is
      // R.id.textView1 at the break and textView2 is never searched.
      id = R.id.rating;
      RatingBar rating = rootView.findViewById(id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a wrong root type surfaces as
      // ClassCastException rather than the missing-view error.
      return new ParseSiteCellBinding((LinearLayout) rootView, rating, textView1, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
