/*
 * Binds the editor's second page to the host's Step2Data. Radio buttons map to RecipeDifficulty by
 * index. Bottom-sheet pickers set the servings, the unit and the three times, each writing data
 * first and then relabelling its button. Data is read through the parent RecipeEditorFragment on
 * every access.
 */
package com.tornevia.android.recipe.ui.recipeeditor.step2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.RecipeDifficulty
import com.tornevia.android.recipe.databinding.DialogQuantityValueBinding
import com.tornevia.android.recipe.databinding.DialogRecipeServingBinding
import com.tornevia.android.recipe.databinding.FragmentRecipeEditorStep2Binding
import com.tornevia.android.recipe.ui.recipeeditor.RecipeEditorFragment

/**
 * The editor's second page: servings with their unit, difficulty and the three times (minutes),
 * written straight into the host's Step2Data.
 */
class Step2Fragment : Fragment() {
    private lateinit var binding: FragmentRecipeEditorStep2Binding
    private val data get() = (parentFragment as RecipeEditorFragment).getStep2data()
    /**
     * The list index equals the RecipeDifficulty ordinal, so these buttons and the enum values
     * must line up one to one in order.
     */
    private val levels get() = listOf(binding.difficultLevel1, binding.difficultLevel2, binding.difficultLevel3)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRecipeEditorStep2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Checked before the listener is set, so restoring the saved level does not write it back.
        binding.radioGroup.check(levels[data.difficulty.ordinal].id)
        binding.radioGroup.setOnCheckedChangeListener { _, id ->
            data.difficulty = RecipeDifficulty.values()[levels.indexOfFirst { it.id == id }]
        }
        binding.buttonServing.setOnClickListener { chooseServings() }
        binding.buttonPrepTime.setOnClickListener { chooseTime(binding.buttonPrepTime, data.prepTime) { data.prepTime = it } }
        binding.buttonCookTime.setOnClickListener { chooseTime(binding.buttonCookTime, data.cookTime) { data.cookTime = it } }
        binding.buttonResetTime.setOnClickListener { chooseTime(binding.buttonResetTime, data.resetTime) { data.resetTime = it } }
        // Initial labels come from the current data, for example "2 " followed by the unit.
        binding.buttonServing.text = "${data.servings} ${data.servingUnit}"
        listOf(binding.buttonPrepTime to data.prepTime, binding.buttonCookTime to data.cookTime, binding.buttonResetTime to data.resetTime)
            .forEach { (button, minutes) -> button.text = "$minutes${getString(R.string.minute)}" }
    }

    private fun chooseServings() {
        val dialog = BottomSheetDialog(requireContext())
        val picker = DialogRecipeServingBinding.inflate(layoutInflater)
        val units = resources.getStringArray(R.array.serving_unit)
        // Servings range from 1 to 99.
        picker.pickNum.minValue = 1
        picker.pickNum.maxValue = 99
        picker.pickNum.value = data.servings
        picker.pickUnit.minValue = 0
        picker.pickUnit.maxValue = units.size - 1
        picker.pickUnit.displayedValues = units
        // A unit not found in the array (index -1) falls back to the first unit.
        picker.pickUnit.value = units.indexOf(data.servingUnit).coerceAtLeast(0)
        picker.button.setOnClickListener {
            data.servings = picker.pickNum.value
            // The stored unit is the displayed string itself.
            data.servingUnit = units[picker.pickUnit.value]
            binding.buttonServing.text = "${data.servings} ${data.servingUnit}"
            dialog.dismiss()
        }
        dialog.setContentView(picker.root)
        dialog.show()
    }

    /** The three wheels are the hundreds, tens and units of the minutes. */
    private fun chooseTime(button: Button, minutes: Int, onTime: (Int) -> Unit) {
        val dialog = BottomSheetDialog(requireContext())
        val picker = DialogQuantityValueBinding.inflate(layoutInflater)
        listOf(picker.pick1, picker.pick2, picker.pick3).forEachIndexed { i, pick ->
            pick.minValue = 0
            pick.maxValue = 9
            // Splits minutes into digits: 125 gives 1, 2, 5. For 1250, 1250 / 100 = 12 and 12 % 10
            // = 2, so the wheels show 2, 5, 0.
            pick.value = minutes / listOf(100, 10, 1)[i] % 10
        }
        picker.buttonBack.setOnClickListener { dialog.dismiss() }
        picker.buttonSave.setOnClickListener {
            // Rebuilds the number from the wheels, so the largest value is 999.
            val value = picker.pick1.value * 100 + picker.pick2.value * 10 + picker.pick3.value
            onTime(value)
            // The caller passes the button so the right label gets updated here.
            button.text = "$value${getString(R.string.minute)}"
            dialog.dismiss()
        }
        dialog.setContentView(picker.root)
        dialog.show()
    }
}
