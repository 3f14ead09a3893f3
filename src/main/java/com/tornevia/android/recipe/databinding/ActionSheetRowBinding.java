/*
 * Holds the icon and label views of one action sheet row. inflate builds the row and hands its
 * root to bind. bind looks up both views by id and throws if either is absent.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

/** Binds action_sheet_row: an icon and its label. */
public final class ActionSheetRowBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView imageView;
    public final TextView textView;

    private ActionSheetRowBinding(LinearLayout rootView, ImageView imageView, TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActionSheetRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToParent false so the call returns the row's own root, not the
        // parent, while parent still supplies layout params. Attaching is then done by addView,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.action_sheet_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActionSheetRowBinding bind(View rootView) {
        ImageView imageView = rootView.findViewById(R.id.image_view);
        TextView textView = rootView.findViewById(R.id.text_view);
        if (imageView == null || textView == null) {
            // Only one id is reported: if both views are absent, image_view is named.
            int id = imageView == null ? R.id.image_view : R.id.text_view;
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        return new ActionSheetRowBinding((LinearLayout) rootView, imageView, textView);
    }
}
