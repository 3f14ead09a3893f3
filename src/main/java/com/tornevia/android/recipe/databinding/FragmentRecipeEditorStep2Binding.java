/*
 * Wraps the recipe editor's second-step layout in an object that holds a final field for each of
 * its views, so callers look each view up only once. The inflate overloads build the view tree
 * from that layout and pass its root to bind. bind finds each required child by ID in a fixed
 * order and only then calls the private constructor. If any lookup comes back empty, bind throws
 * an exception that names that ID, so any binding it returns has every field set. The root view
 * must be a LinearLayout.
 */
package com.tornevia.android.recipe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.tornevia.android.recipe.R;

public final class FragmentRecipeEditorStep2Binding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout. getRoot returns this same object.
     */
    private final LinearLayout rootView;

    /**
     * Like every public field below, these buttons are set once in the constructor and are
     * non-null whenever bind returns a binding.
     */
    public final Button buttonCookTime;

    public final Button buttonPrepTime;

    public final Button buttonResetTime;

    public final Button buttonServing;

    /**
     * The three difficulty RadioButtons are found by searching the whole tree under the root,
     * separately from radioGroup, so bind does not require them to be direct children of that
     * group.
     */
    public final RadioButton difficultLevel1;

    public final RadioButton difficultLevel2;

    public final RadioButton difficultLevel3;

    public final RadioGroup radioGroup;

    public final TextView textViewCookTime;

    public final TextView textViewCookTimeHint;

    public final TextView textViewDifficult;

    public final TextView textViewPrepTime;

    public final TextView textViewPrepTimeHint;

    public final TextView textViewResetTime;

    public final TextView textViewResetTimeHint;

    public final TextView textViewServingHint;

    public final TextView textViewTitle;

    /**
     * Only bind calls this, after every lookup has succeeded. The argument order must match the
     * order bind passes its locals, because many arguments share the same type and a swap would
     * still compile.
     */
    private FragmentRecipeEditorStep2Binding(LinearLayout rootView, Button buttonCookTime,
            Button buttonPrepTime, Button buttonResetTime, Button buttonServing,
            RadioButton difficultLevel1, RadioButton difficultLevel2, RadioButton difficultLevel3,
            RadioGroup radioGroup, TextView textViewCookTime, TextView textViewCookTimeHint,
            TextView textViewDifficult, TextView textViewPrepTime, TextView textViewPrepTimeHint,
            TextView textViewResetTime, TextView textViewResetTimeHint, TextView textViewServingHint,
            TextView textViewTitle) {
        this.rootView = rootView;
        this.buttonCookTime = buttonCookTime;
        this.buttonPrepTime = buttonPrepTime;
        this.buttonResetTime = buttonResetTime;
        this.buttonServing = buttonServing;
        this.difficultLevel1 = difficultLevel1;
        this.difficultLevel2 = difficultLevel2;
        this.difficultLevel3 = difficultLevel3;
        this.radioGroup = radioGroup;
        this.textViewCookTime = textViewCookTime;
        this.textViewCookTimeHint = textViewCookTimeHint;
        this.textViewDifficult = textViewDifficult;
        this.textViewPrepTime = textViewPrepTime;
        this.textViewPrepTimeHint = textViewPrepTimeHint;
        this.textViewResetTime = textViewResetTime;
        this.textViewResetTimeHint = textViewResetTimeHint;
        this.textViewServingHint = textViewServingHint;
        this.textViewTitle = textViewTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout attributes are read without a parent to size against, and
     * nothing is attached.
     */
    public static FragmentRecipeEditorStep2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentRecipeEditorStep2Binding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so parent only supplies layout params for the root.
        // Attaching is done separately by addView below, which keeps one path to bind whichever
        // flag is given.
        View root = inflater.inflate(R.layout.fragment_recipe_editor_step2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already-inflated tree whose root holds these IDs. For example, passing a
     * fragment's existing view binds it without inflating a second copy.
     */
    public static FragmentRecipeEditorStep2Binding bind(View rootView) {
        // Updated before each lookup, so when a break leaves the block it still holds the ID of
        // the view that was not found.
        int id;
        // The only normal exit is the return at the end of the block. Every break skips it and
        // falls through to the exception.
        missingId: {
            // The first failed lookup decides the message. If both buttonCookTime and
            // textViewTitle are absent, only buttonCookTime is named.
            id = R.id.buttonCookTime;
            Button buttonCookTime = rootView.findViewById(id);
            if (buttonCookTime == null) {
                break missingId;
            }

            id = R.id.buttonPrepTime;
            Button buttonPrepTime = rootView.findViewById(id);
            if (buttonPrepTime == null) {
                break missingId;
            }

            id = R.id.buttonResetTime;
            Button buttonResetTime = rootView.findViewById(id);
            if (buttonResetTime == null) {
                break missingId;
            }

            id = R.id.buttonServing;
            Button buttonServing = rootView.findViewById(id);
            if (buttonServing == null) {
                break missingId;
            }

            id = R.id.difficultLevel1;
            RadioButton difficultLevel1 = rootView.findViewById(id);
            if (difficultLevel1 == null) {
                break missingId;
            }

            id = R.id.difficultLevel2;
            RadioButton difficultLevel2 = rootView.findViewById(id);
            if (difficultLevel2 == null) {
                break missingId;
            }

            id = R.id.difficultLevel3;
            RadioButton difficultLevel3 = rootView.findViewById(id);
            if (difficultLevel3 == null) {
                break missingId;
            }

            id = R.id.radioGroup;
            RadioGroup radioGroup = rootView.findViewById(id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.textViewCookTime;
            TextView textViewCookTime = rootView.findViewById(id);
            if (textViewCookTime == null) {
                break missingId;
            }

            id = R.id.textViewCookTimeHint;
            TextView textViewCookTimeHint = rootView.findViewById(id);
            if (textViewCookTimeHint == null) {
                break missingId;
            }

            id = R.id.textViewDifficult;
            TextView textViewDifficult = rootView.findViewById(id);
            if (textViewDifficult == null) {
                break missingId;
            }

            id = R.id.textViewPrepTime;
            TextView textViewPrepTime = rootView.findViewById(id);
            if (textViewPrepTime == null) {
                break missingId;
            }

            id = R.id.textViewPrepTimeHint;
            TextView textViewPrepTimeHint = rootView.findViewById(id);
            if (textViewPrepTimeHint == null) {
                break missingId;
            }

            id = R.id.textViewResetTime;
            TextView textViewResetTime = rootView.findViewById(id);
            if (textViewResetTime == null) {
                break missingId;
            }

            id = R.id.textViewResetTimeHint;
            TextView textViewResetTimeHint = rootView.findViewById(id);
            if (textViewResetTimeHint == null) {
                break missingId;
            }

            id = R.id.textViewServingHint;
            TextView textViewServingHint = rootView.findViewById(id);
            if (textViewServingHint == null) {
                break missingId;
            }

            id = R.id.textViewTitle;
            TextView textViewTitle = rootView.findViewById(id);
            if (textViewTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException here, after every lookup has passed, if the
            // layout's root is not a LinearLayout.
            return new FragmentRecipeEditorStep2Binding((LinearLayout) rootView, buttonCookTime,
                    buttonPrepTime, buttonResetTime, buttonServing, difficultLevel1,
                    difficultLevel2, difficultLevel3, radioGroup, textViewCookTime,
                    textViewCookTimeHint, textViewDifficult, textViewPrepTime, textViewPrepTimeHint,
                    textViewResetTime, textViewResetTimeHint, textViewServingHint, textViewTitle);
        }
        // getResourceName turns the int ID into its full name, of the form package:id/entryName,
        // so the message reads like "Missing required view with ID: …:id/buttonServing".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
