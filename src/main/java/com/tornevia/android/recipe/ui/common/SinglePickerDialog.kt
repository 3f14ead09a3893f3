/*
 * Bottom sheet with a number picker that picks one aisle or unit name from string-array resources
 * and reports it to the parent fragment's Callback. The caller must call setInitData before the
 * sheet is shown, because onViewCreated reads the lateinit picker type. onSaveInstanceState stores
 * the type and value, so a recreated sheet rebuilds the same list.
 */
package com.tornevia.android.recipe.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.DialogSinglePickerBinding

class SinglePickerDialog: MyBottomSheetDialog() {
    enum class PickerType { AISLE, UNIT }

    companion object {
        const val STATE_PICKER_TYPE = "statePickerType"
        const val STATE_VALUE = "stateValue"
    }

    interface Callback {
        fun successOnPickerValue(pickerType: PickerType, value: String?)
    }

    /**
     * Empty strings are dropped from the aisle array, so every picker index maps to a non-empty
     * name.
     */
    private val aisleValues by lazy {
        resources.getStringArray(R.array.aisle).filter { it.isNotEmpty() }.toTypedArray()
    }
    private val unitValues by lazy {
        resources.getStringArray(R.array.units)
    }
    private lateinit var binding: DialogSinglePickerBinding

    /**
     * Holds the value from setInitData and is not updated while the picker scrolls, so a restored
     * sheet reopens on this value and not on the last one scrolled to.
     */
    private var currentValue: String? = null
    private lateinit var currentPickerType: PickerType
    private lateinit var callback: Callback

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogSinglePickerBinding.inflate(inflater, container, false)

        if (savedInstanceState != null) {
            savedInstanceState.getString(STATE_VALUE).let {
                currentValue = it
            }
            savedInstanceState.getString(STATE_PICKER_TYPE)!!.let {
                currentPickerType = PickerType.valueOf(it)
            }
        }

        // The cast throws if there is no parent fragment or it does not implement Callback.
        callback = parentFragment as Callback

        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val values: Array<String> = when(currentPickerType) {
            PickerType.AISLE -> aisleValues
            PickerType.UNIT -> unitValues
        }
        // With values ["a","b","c"] and currentValue "b" the picker opens on index 1; a null or
        // unknown value gives -1 and falls back to index 0.
        val defaultIndex = values.indexOf(currentValue)
        binding.apply {
            // NumberPicker shows displayedValues by index, so the range 0 to size - 1 maps each
            // entry to exactly one position.
            pickNum.maxValue = values.size - 1
            pickNum.minValue = 0
            pickNum.displayedValues = values
            pickNum.value = if (defaultIndex != -1) defaultIndex else 0
            button.setOnClickListener {
                // getOrNull gives null instead of throwing if the index falls outside values.
                var selectedValue = values.getOrNull(binding.pickNum.value)
                // The "空" (empty) entry clears the value
                if (selectedValue == "空") selectedValue = null
                callback.successOnPickerValue(currentPickerType, selectedValue)
                dismiss()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(STATE_VALUE, currentValue)
        outState.putString(STATE_PICKER_TYPE, currentPickerType.name)
        super.onSaveInstanceState(outState)
    }


    fun setInitData(value: String?, pickerType: PickerType) {
        currentValue = value
        currentPickerType = pickerType
    }
}
