/*
 * bind casts the given view, throwing ClassCastException for any type other than Button, and
 * exposes that one object both as root and as button.
 */
package com.tornevia.android.recipe.databinding;

import android.view.View;
import android.widget.Button;
import androidx.viewbinding.ViewBinding;

/** Binds epoxy_model_button, whose root is the button itself. */
public final class EpoxyModelButtonBinding implements ViewBinding {
    private final Button rootView;
    public final Button button;

    private EpoxyModelButtonBinding(Button rootView) {
        this.rootView = rootView;
        this.button = rootView;
    }

    @Override
    public Button getRoot() {
        return rootView;
    }

    public static EpoxyModelButtonBinding bind(View rootView) {
        return new EpoxyModelButtonBinding((Button) rootView);
    }
}
