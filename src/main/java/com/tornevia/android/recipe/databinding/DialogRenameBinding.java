/*
 * Holds a rename dialog's root with its text input layout and edit text. bind casts the root to
 * LinearLayout, and the constructor finds both views by id through FragmentLoginBinding.find.
 */
package com.tornevia.android.recipe.databinding;

import static com.tornevia.android.recipe.databinding.FragmentLoginBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tornevia.android.recipe.R;

/** Binds dialog_rename: one text field. */
public final class DialogRenameBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextInputEditText editText;
    public final TextInputLayout textLayout;

    private DialogRenameBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.editText = find(rootView, R.id.editText);
        this.textLayout = find(rootView, R.id.textLayout);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogRenameBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and the root gets no LayoutParams.
        return inflate(inflater, null, false);
    }

    public static DialogRenameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with false so the result is the dialog's root. addView then attaches it when
        // asked, and it needs a non-null parent in that case.
        View root = inflater.inflate(R.layout.dialog_rename, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogRenameBinding bind(View rootView) {
        return new DialogRenameBinding((LinearLayout) rootView);
    }
}
