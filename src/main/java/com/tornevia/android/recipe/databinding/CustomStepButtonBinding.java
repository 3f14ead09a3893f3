/*
 * Holds a step button's root FrameLayout with its text view and end icon. inflate builds the
 * layout and passes the root to bind, which casts it. The constructor then finds both children by
 * id through FragmentLoginBinding.find.
 */
package com.tornevia.android.recipe.databinding;

import static com.tornevia.android.recipe.databinding.FragmentLoginBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.tornevia.android.recipe.R;

/** Binds custom_step_button: one cook-mode step button, a number or an icon. */
public final class CustomStepButtonBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView textView;
    public final ImageView endIcon;

    private CustomStepButtonBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.textView = find(rootView, R.id.textView);
        this.endIcon = find(rootView, R.id.endIcon);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static CustomStepButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CustomStepButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the button's own root. The root is attached
        // afterwards by addView, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.custom_step_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CustomStepButtonBinding bind(View rootView) {
        return new CustomStepButtonBinding((FrameLayout) rootView);
    }
}
