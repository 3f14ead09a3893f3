/*
 * Inflates fragment_login and binds its seven views, and also hosts find, the checked lookup the
 * other bindings in this package import. Construction looks each id up in turn; bind accepts any
 * View as root, with no cast, while inflate creates the layout and hands it to bind.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tornevia.android.recipe.R;
import com.tornevia.android.recipe.ui.common.SpinnerButton;

/** Binds fragment_login: email and password fields, the submit button and the two links. */
public final class FragmentLoginBinding implements ViewBinding {
    private final View rootView;
    public final TextView tip2;
    public final TextView resetPassword;
    public final TextInputEditText editTextEmail;
    public final TextInputEditText editTextPassword;
    public final TextInputLayout textLayoutEmail;
    public final TextInputLayout textLayoutPassword;
    public final SpinnerButton submit;

    private FragmentLoginBinding(View rootView) {
        this.rootView = rootView;
        // Lookups run in field order, so when several ids are missing the exception names the
        // first of them, tip2 before resetPassword and so on.
        tip2 = find(rootView, R.id.tip2);
        resetPassword = find(rootView, R.id.resetPassword);
        editTextEmail = find(rootView, R.id.editTextEmail);
        editTextPassword = find(rootView, R.id.editTextPassword);
        textLayoutEmail = find(rootView, R.id.textLayoutEmail);
        textLayoutPassword = find(rootView, R.id.textLayoutPassword);
        submit = find(rootView, R.id.submit);
    }

    /** The view with that id under rootView; the written bindings of this package all look their views up here. */
    static <T extends View> T find(View rootView, int id) {
        // findViewById searches rootView and its descendants, including rootView itself, and the
        // generic return lets each caller assign the result straight to its field type.
        T view = rootView.findViewById(id);
        if (view == null) {
            // The id's resource name, of the form package:id/tip2 for R.id.tip2, is appended so
            // the message shows which view the layout lacks.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentLoginBinding bind(View rootView) {
        return new FragmentLoginBinding(rootView);
    }
}
