/*
 * Shows a bottom sheet of "add to" targets for a recipe cell, hiding the rows named in hideActions
 * and passing the tapped target to onSuccess before closing. onCreateView inflates the layout and
 * notes whether the sheet is being restored from saved state. onViewCreated then either dismisses
 * at once or sets each row's visibility and click handler.
 */
package com.tornevia.android.recipe.ui.navrecipe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tornevia.android.recipe.databinding.RecipeCellSheetAddToBinding
import com.tornevia.android.recipe.ui.common.MyBottomSheetDialog

/**
 * Both parameters have defaults, so a no-arg constructor exists, and an instance recreated that
 * way gets an empty hideActions and a null onSuccess.
 */
class RecipeCellAddToActionSheet(
    private val hideActions: List<AddToActions> = listOf(),
    private val onSuccess: ((AddToActions) -> Unit)? = null
) : MyBottomSheetDialog() {
    enum class AddToActions {
        MEAL_PLAN, GROCERY, MENU, COLLECTIONS, PANTRY
    }

    private lateinit var binding: RecipeCellSheetAddToBinding

    /**
     * Set only in onCreateView and read in onViewCreated, which runs after it, so the flag is
     * decided before any row is wired.
     */
    private var needDismiss = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RecipeCellSheetAddToBinding.inflate(inflater, container, false)
        //从保存的状态重建时关闭BS
        if (savedInstanceState != null) {
            needDismiss = true
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //关闭BS
        if (needDismiss) {
            dismiss()
            // Returning here skips wiring the rows, since a restored instance holds the default
            // arguments and its clicks would reach no callback.
            return
        }
        binding.itemGrocery.visibility =
            if (hideActions.contains(AddToActions.GROCERY)) View.GONE else View.VISIBLE
        binding.itemGrocery.setOnClickListener {
            onSuccess?.invoke(AddToActions.GROCERY)
            dismiss()
        }
        binding.itemCollections.visibility =
            if (hideActions.contains(AddToActions.COLLECTIONS)) View.GONE else View.VISIBLE
        binding.itemCollections.setOnClickListener {
            onSuccess?.invoke(AddToActions.COLLECTIONS)
            dismiss()
        }
        binding.itemMealPlan.visibility =
            if (hideActions.contains(AddToActions.MEAL_PLAN)) View.GONE else View.VISIBLE
        binding.itemMealPlan.setOnClickListener {
            onSuccess?.invoke(AddToActions.MEAL_PLAN)
            dismiss()
        }
        binding.itemMenu.visibility =
            if (hideActions.contains(AddToActions.MENU)) View.GONE else View.VISIBLE
        binding.itemMenu.setOnClickListener {
            onSuccess?.invoke(AddToActions.MENU)
            dismiss()
        }
        binding.itemPantry.visibility = View.GONE
        binding.itemPantry.setOnClickListener {
            onSuccess?.invoke(AddToActions.PANTRY)
            dismiss()
        }
    }
}
