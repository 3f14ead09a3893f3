/*
 * Holds a picker dialog's root with its NumberPicker and button. bind casts the inflated root to
 * LinearLayout, and the constructor finds both children by id through FragmentLoginBinding.find.
 */
package com.tornevia.android.recipe.databinding;

import static com.tornevia.android.recipe.databinding.FragmentLoginBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import androidx.viewbinding.ViewBinding;
import com.tornevia.android.recipe.R;

/** Binds dialog_single_picker: one value picked from a list. */
public final class DialogSinglePickerBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final NumberPicker pickNum;
    public final Button button;

    private DialogSinglePickerBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.pickNum = find(rootView, R.id.pickNum);
        this.button = find(rootView, R.id.button);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogSinglePickerBinding inflate(LayoutInflater inflater) {
        // With no parent, nothing is attached and the root gets no LayoutParams from the inflater.
        return inflate(inflater, null, false);
    }

    public static DialogSinglePickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated with false so the returned view is this layout's root. addView attaches
        // it afterwards when requested, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_single_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogSinglePickerBinding bind(View rootView) {
        return new DialogSinglePickerBinding((LinearLayout) rootView);
    }
}
