/*
 * Inflates fragment_contact_me and looks up the email view, which stays a plain View; inflate is
 * the only way to get an instance, since the constructor is private and there is no bind method.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

/** Binds fragment_contact_me: the support address, tapped to write an email. */
public final class FragmentContactMeBinding implements ViewBinding {
    private final View rootView;
    public final View email;

    private FragmentContactMeBinding(View rootView) {
        this.rootView = rootView;
        // Uses the lookup helper in FragmentLoginBinding, so a layout without R.id.email throws
        // NullPointerException here.
        email = FragmentLoginBinding.find(rootView, R.id.email);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentContactMeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_contact_me, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentContactMeBinding(root);
    }
}
