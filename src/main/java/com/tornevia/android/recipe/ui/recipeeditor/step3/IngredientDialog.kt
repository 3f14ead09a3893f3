/*
 * A full-screen dialog that edits one ingredient's name, quantity and unit, and reports the result
 * to its parent fragment. The parent fragment must implement Callback: onCreateView casts it, and
 * every later step reads the current ingredient or saves through it. The unit field opens a
 * SinglePickerDialog as a child fragment, and the picked value comes back through
 * successOnPickerValue into the same field. Saving with an empty name closes the dialog without
 * calling back.
 */
package com.tornevia.android.recipe.ui.recipeeditor.step3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.DialogRecipeIngredientEditorBinding
import com.tornevia.android.recipe.ui.common.FullScreenDialog
import com.tornevia.android.recipe.ui.common.SinglePickerDialog
import com.tornevia.android.recipe.ui.recipeeditor.model.TempIngredient

class IngredientDialog : FullScreenDialog(),
    SinglePickerDialog.Callback {
    private lateinit var callback: Callback
    private lateinit var binding: DialogRecipeIngredientEditorBinding
    /**
     * Read through callback, so it can only be used after onCreateView has set it; when it is null
     * the fields start empty.
     */
    val item: TempIngredient?
        get() = callback.tempIngredient

    private var singlePicker: SinglePickerDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogRecipeIngredientEditorBinding.inflate(inflater, container, false)
        // This fails at runtime if there is no parent fragment or it does not implement Callback.
        callback = (parentFragment as Callback)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ing = item
        if (ing != null) {
            binding.textLayoutName.editText?.setText(ing.name)
            binding.textLayoutQuantity.editText?.setText(ing.quantity)
            binding.textLayoutUnit.editText?.setText(ing.unit)
        }
        binding.appBar.setNavigationOnClickListener { dismiss() }
        binding.appBar.setOnMenuItemClickListener { menuItem: MenuItem ->
            when (menuItem.itemId) {
                R.id.save -> {
                    doSave()
                    true
                }

                else -> false
            }
        }

        // The end icon and a tap on the field itself both open the same picker.
        binding.textLayoutUnit.setEndIconOnClickListener { showSinglePicker() }
        binding.autoTextViewUnit.setOnClickListener { showSinglePicker() }

        binding.editTextName.requestFocus()
    }

    private fun showSinglePicker() {
        // Any earlier picker is dismissed first, so only one is open at a time.
        singlePicker?.dismiss()
        singlePicker = SinglePickerDialog()
        // The unit currently in the field is passed as the picker's starting value.
        singlePicker?.setInitData(
            binding.textLayoutUnit.editText?.text.toString(),
            SinglePickerDialog.PickerType.UNIT
        )
        singlePicker?.show(childFragmentManager, null)
    }

    private fun doSave() {
        val name = binding.textLayoutName.editText?.text.toString()
        val quantity = binding.textLayoutQuantity.editText?.text.toString()
        val unit = binding.autoTextViewUnit.text.toString()
        // Only the name is required; quantity and unit are passed through even when empty.
        if (name.isNotEmpty()) {
            callback.successOnEdit(name, quantity, unit)
        }
        // The dialog closes whether or not anything was saved, so a blank name discards the edit.
        dismiss()
    }

    /**
     * The picker type is not checked, since this dialog only opens the UNIT picker.
     */
    override fun successOnPickerValue(pickerType: SinglePickerDialog.PickerType, value: String?) {
        binding.textLayoutUnit.editText?.setText(value)
    }


    interface Callback {
        val tempIngredient: TempIngredient?
        fun successOnEdit(name: String, quantity: String, unit: String)
    }
}
