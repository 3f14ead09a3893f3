/*
 * Binds the week_day layout, a LinearLayout root holding seven check boxes and seven text views,
 * to fourteen final fields numbered 1 to 7. bind looks the views up from rootView one by one, all
 * check boxes before any text view. It builds the holder only when all fourteen are present. The
 * inflate overloads just produce the tree and delegate to bind, so bind can also be used on a tree
 * from another source. Nothing here pairs checkboxN with textViewN.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

public final class WeekDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox1;

  @NonNull
  public final CheckBox checkbox2;

  @NonNull
  public final CheckBox checkbox3;

  @NonNull
  public final CheckBox checkbox4;

  @NonNull
  public final CheckBox checkbox5;

  @NonNull
  public final CheckBox checkbox6;

  @NonNull
  public final CheckBox checkbox7;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  /**
   * The fifteen arguments come in the order root, checkbox1 to checkbox7, textView1 to textView7.
   * bind must keep that order: all the check boxes share one type and so do all the text views, so
   * a swap would still compile.
   */
  private WeekDayBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkbox1,
      @NonNull CheckBox checkbox2, @NonNull CheckBox checkbox3, @NonNull CheckBox checkbox4,
      @NonNull CheckBox checkbox5, @NonNull CheckBox checkbox6, @NonNull CheckBox checkbox7,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView textView7) {
    this.rootView = rootView;
    this.checkbox1 = checkbox1;
    this.checkbox2 = checkbox2;
    this.checkbox3 = checkbox3;
    this.checkbox4 = checkbox4;
    this.checkbox5 = checkbox5;
    this.checkbox6 = checkbox6;
    this.checkbox7 = checkbox7;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeekDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attaching off keeps the return value the LinearLayout root that bind casts,
    // while parent still supplies layout params. addView then attaches it if asked.
    View root = inflater.inflate(R.layout.week_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekDayBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its ID.
    int id;
    // Each of the fourteen checks stops at its first miss. Example: if checkbox5 and textView2 are
    // both absent, checkbox1 to checkbox4 are found and the checkbox5 check breaks out. The
    // exception then names checkbox5 without looking up any text view.
    missingId: {
      CheckBox checkbox1 = rootView.findViewById(R.id.checkbox1);
      if (checkbox1 == null) {
        id = R.id.checkbox1;
        break missingId;
      }
      CheckBox checkbox2 = rootView.findViewById(R.id.checkbox2);
      if (checkbox2 == null) {
        id = R.id.checkbox2;
        break missingId;
      }
      CheckBox checkbox3 = rootView.findViewById(R.id.checkbox3);
      if (checkbox3 == null) {
        id = R.id.checkbox3;
        break missingId;
      }
      CheckBox checkbox4 = rootView.findViewById(R.id.checkbox4);
      if (checkbox4 == null) {
        id = R.id.checkbox4;
        break missingId;
      }
      CheckBox checkbox5 = rootView.findViewById(R.id.checkbox5);
      if (checkbox5 == null) {
        id = R.id.checkbox5;
        break missingId;
      }
      CheckBox checkbox6 = rootView.findViewById(R.id.checkbox6);
      if (checkbox6 == null) {
        id = R.id.checkbox6;
        break missingId;
      }
      CheckBox checkbox7 = rootView.findViewById(R.id.checkbox7);
      if (checkbox7 == null) {
        id = R.id.checkbox7;
        break missingId;
      }
      // Text views are looked up only after all seven check boxes have been found.
      TextView textView1 = rootView.findViewById(R.id.textView1);
      if (textView1 == null) {
        id = R.id.textView1;
        break missingId;
      }
      TextView textView2 = rootView.findViewById(R.id.textView2);
      if (textView2 == null) {
        id = R.id.textView2;
        break missingId;
      }
      TextView textView3 = rootView.findViewById(R.id.textView3);
      if (textView3 == null) {
        id = R.id.textView3;
        break missingId;
      }
      TextView textView4 = rootView.findViewById(R.id.textView4);
      if (textView4 == null) {
        id = R.id.textView4;
        break missingId;
      }
      TextView textView5 = rootView.findViewById(R.id.textView5);
      if (textView5 == null) {
        id = R.id.textView5;
        break missingId;
      }
      TextView textView6 = rootView.findViewById(R.id.textView6);
      if (textView6 == null) {
        id = R.id.textView6;
        break missingId;
      }
      TextView textView7 = rootView.findViewById(R.id.textView7);
      if (textView7 == null) {
        id = R.id.textView7;
        break missingId;
      }
      // Reached only when none of the fourteen lookups returned null. The cast assumes the root of
      // the tree is a LinearLayout.
      return new WeekDayBinding((LinearLayout) rootView, checkbox1, checkbox2, checkbox3, checkbox4,
          checkbox5, checkbox6, checkbox7, textView1, textView2, textView3, textView4, textView5,
          textView6, textView7);
    }
    // getResourceName gives the full name of the missing view's ID, which is joined into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
