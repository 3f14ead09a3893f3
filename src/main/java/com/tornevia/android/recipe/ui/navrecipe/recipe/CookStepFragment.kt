/*
 * Shows one cook-mode step. The step comes from the parent CookModeDialog, looked up by the
 * position kept in the arguments. Views for the text, the image and the ingredients are filled
 * once in onViewCreated.
 */
package com.tornevia.android.recipe.ui.navrecipe.recipe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.tornevia.android.recipe.R

/**
 * One cook-mode page: the step number, its image, its text and its ingredients. The position is
 * kept in the arguments, so a page rebuilt by the pager after recreation finds its step again.
 */
class CookStepFragment(position: Int = 0) : Fragment(R.layout.fragment_cook_step) {
    init {
        arguments = bundleOf("position" to position)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val position = requireArguments().getInt("position")
        // Throws ClassCastException unless the page is a child of CookModeDialog.
        val dialog = parentFragment as CookModeDialog
        val item = dialog.getStepByPosition(position)
        view.findViewById<TextView>(R.id.textViewStep)!!.text =
            getString(R.string.step_num, "${position + 1}/${dialog.stepCount}")
        view.findViewById<TextView>(R.id.textViewDesc)!!.text = item.step.content
        view.findViewById<ImageView>(R.id.avatar)!!.apply {
            // The image is hidden when avatar is null or empty. The !! below relies on this check.
            isVisible = !item.step.avatar.isNullOrEmpty()
            if (isVisible) {
                // A URL ending in ".gif" loads as an animated GIF; any other URL loads as a still
                // image.
                if (item.step.avatar!!.endsWith(".gif")) Glide.with(this).asGif().load(item.step.avatar).into(this)
                else Glide.with(this).load(item.step.avatar).into(this)
            }
        }
        view.findViewById<TextView>(R.id.textViewIngredient)!!.apply {
            isVisible = item.ingredients.isNotEmpty()
            // A quantity of "200", unit "g" and name "flour" give "200g flour", and the entries
            // are joined by " - ". A missing quantity or unit becomes empty text.
            text = item.ingredients.joinToString(separator = " - ") {
                "${it.ingredientQuantity ?: ""}${it.ingredientUnit ?: ""} ${it.ingredientName}"
            }
        }
    }
}
