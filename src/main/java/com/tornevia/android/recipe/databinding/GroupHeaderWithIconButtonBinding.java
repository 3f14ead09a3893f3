/*
 * Inflates or binds group_header_with_icon_button and exposes its title TextView and ImageButton;
 * all paths end in bind, which casts the root to LinearLayout and runs the lookups.
 */
package com.tornevia.android.recipe.databinding;

import static com.tornevia.android.recipe.databinding.FragmentLoginBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.tornevia.android.recipe.R;

/** Binds group_header_with_icon_button: a group's title and an icon button. */
public final class GroupHeaderWithIconButtonBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView textView;
    public final ImageButton button;

    private GroupHeaderWithIconButtonBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // textView is looked up before button, so a layout lacking both ids reports R.id.textView
        // in the exception.
        this.textView = find(rootView, R.id.textView);
        this.button = find(rootView, R.id.button);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static GroupHeaderWithIconButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GroupHeaderWithIconButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation uses the parent for layout params only; the optional addView keeps attaching a
        // separate step, so with attachToParent false the caller must add the root itself.
        View root = inflater.inflate(R.layout.group_header_with_icon_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GroupHeaderWithIconButtonBinding bind(View rootView) {
        return new GroupHeaderWithIconButtonBinding((LinearLayout) rootView);
    }
}
