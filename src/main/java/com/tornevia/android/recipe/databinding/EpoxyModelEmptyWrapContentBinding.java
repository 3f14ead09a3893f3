/*
 * Holds the same pair of views as the other empty-list binding, an image view and a text view
 * under a LinearLayout root, for the epoxy_model_empty_wrap_content layout. bind casts the root,
 * and the constructor finds both views by id through FragmentLoginBinding.find.
 */
package com.tornevia.android.recipe.databinding;

import static com.tornevia.android.recipe.databinding.FragmentLoginBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.tornevia.android.recipe.R;

/** Binds epoxy_model_empty_wrap_content: the empty-list row at its own height. */
public final class EpoxyModelEmptyWrapContentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView imageView;
    public final TextView textView;

    private EpoxyModelEmptyWrapContentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.imageView = find(rootView, R.id.imageView);
        this.textView = find(rootView, R.id.textView);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static EpoxyModelEmptyWrapContentBinding inflate(LayoutInflater inflater) {
        // No parent: nothing is attached and the inflater makes no LayoutParams for the root.
        return inflate(inflater, null, false);
    }

    public static EpoxyModelEmptyWrapContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false returns this layout's root for bind; addView then attaches it if asked, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.epoxy_model_empty_wrap_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EpoxyModelEmptyWrapContentBinding bind(View rootView) {
        return new EpoxyModelEmptyWrapContentBinding((LinearLayout) rootView);
    }
}
