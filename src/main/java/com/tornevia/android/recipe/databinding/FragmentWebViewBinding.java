/*
 * Inflates fragment_web_view and holds its WebView and progress indicator, the latter kept as a
 * plain View. With a private constructor and no bind method, inflate is the only entry point.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

/** Binds fragment_web_view: the page and its loading bar. */
public final class FragmentWebViewBinding implements ViewBinding {
    private final View rootView;
    public final WebView webview;
    public final View progressIndicator;

    private FragmentWebViewBinding(View rootView) {
        this.rootView = rootView;
        webview = FragmentLoginBinding.find(rootView, R.id.webview);
        progressIndicator = FragmentLoginBinding.find(rootView, R.id.progressIndicator);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
        if (attachToParent) parent.addView(root);
        // Construction runs both lookups, so a missing webview or progressIndicator id throws
        // NullPointerException before the binding is returned.
        return new FragmentWebViewBinding(root);
    }
}
