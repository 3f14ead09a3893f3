/*
 * Inflates or binds group_header, whose root must be a LinearLayout, and exposes the single
 * TextView found under that root.
 */
package com.tornevia.android.recipe.databinding;

import static com.tornevia.android.recipe.databinding.FragmentLoginBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.tornevia.android.recipe.R;

/** Binds group_header: a group's title. */
public final class GroupHeaderBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView textView;

    private GroupHeaderBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // find throws NullPointerException naming the id when R.id.textView is absent, so textView
        // is never null once the binding exists.
        this.textView = find(rootView, R.id.textView);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static GroupHeaderBinding inflate(LayoutInflater inflater) {
        // With no parent the inflated root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    public static GroupHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.group_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GroupHeaderBinding bind(View rootView) {
        // The cast happens before the lookup, so a wrong root type fails with ClassCastException
        // first.
        return new GroupHeaderBinding((LinearLayout) rootView);
    }
}
