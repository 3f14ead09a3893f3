/*
 * Shows a form to create a pantry ingredient, or to edit the parent Callback's targetIngredient,
 * and saves it through PantryEditorViewModel. Purchase and expiry dates are held in two fields of
 * the dialog rather than in views. They are filled from the item, changed through a
 * DatePickerDialog and passed to doCreate or doEdit. Unit and aisle come from a SinglePickerDialog
 * shown as a child, which reports back through successOnPickerValue. The save menu action checks
 * the name, and the resultEvent flow tells the parent and closes on Success or shows a snackbar on
 * Failure.
 */
package com.tornevia.android.recipe.ui.navpantry

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.PantryIngredient
import com.tornevia.android.recipe.databinding.DialogPantryEditorBinding
import com.tornevia.android.recipe.domain.Utils.toSimpleString
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.common.FullScreenDialog
import com.tornevia.android.recipe.ui.common.SinglePickerDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import java.util.Date

/**
 * Adds a pantry item, or edits the parent's target item (the parent fragment is a Callback): name,
 * quantity, unit, aisle, note, purchase and expiry dates.
 */
class PantryEditorDialog : FullScreenDialog(), SinglePickerDialog.Callback {
    interface Callback {
        val targetIngredient: PantryIngredient?
        fun successOnSaveIngredient()
    }

    private lateinit var binding: DialogPantryEditorBinding
    private val vm: PantryEditorViewModel by viewModel()
    /**
     * A new item starts with the current time as its purchase date and no expiry date; an edited
     * item replaces both with its own values.
     */
    private var purchaseDate: Date? = Calendar.getInstance().time
    private var expireDate: Date? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogPantryEditorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // parentFragment must implement Callback, or this cast throws.
        val callback = parentFragment as Callback
        val item = callback.targetIngredient
        item?.let {
            binding.editTextName.setText(it.name)
            binding.textLayoutQuantity.editText?.setText(it.quantity)
            binding.autoTextViewUnit.setText(it.unit)
            binding.textLayoutNote.editText?.setText(it.description)
            purchaseDate = it.purchaseDate
            expireDate = it.expireDate
        }
        // Aisle falls back to the "other" string when there is no item or the item has no aisle
        // name.
        binding.autoTextViewAisle.setText(item?.aisleName ?: getString(R.string.other))
        showDate(binding.textViewPurchase, purchaseDate)
        showDate(binding.textViewExpire, expireDate)
        binding.autoTextViewUnit.setOnClickListener { showPicker(SinglePickerDialog.PickerType.UNIT, binding.autoTextViewUnit.text.toString()) }
        binding.autoTextViewAisle.setOnClickListener { showPicker(SinglePickerDialog.PickerType.AISLE, binding.autoTextViewAisle.text.toString()) }
        binding.textViewPurchase.setOnClickListener { pickDate(purchaseDate) { purchaseDate = it; showDate(binding.textViewPurchase, it) } }
        binding.textViewExpire.setOnClickListener { pickDate(expireDate) { expireDate = it; showDate(binding.textViewExpire, it) } }
        binding.appBar.setNavigationOnClickListener { dismiss() }
        binding.appBar.inflateMenu(R.menu.save)
        binding.appBar.setOnMenuItemClickListener {
            val name = binding.editTextName.text?.toString().orEmpty().trim()
            binding.textLayoutName.error = if (name.isEmpty()) getString(R.string.field_name_error) else null
            if (name.isNotEmpty()) {
                val quantity = binding.textLayoutQuantity.editText?.text?.toString()
                val unit = binding.autoTextViewUnit.text.toString()
                val aisle = binding.autoTextViewAisle.text.toString()
                val note = binding.textLayoutNote.editText?.text?.toString()
                if (item == null) vm.doCreate(name, aisle, quantity, unit, note, purchaseDate, expireDate)
                else vm.doEdit(item.id, name, aisle, quantity, unit, note, purchaseDate, expireDate)
            }
            // Returning true marks the menu click as handled, even when the name check fails and
            // nothing is saved.
            true
        }
        lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect {
                if (it is ViewModelResult.Success<*>) {
                    callback.successOnSaveIngredient()
                    dismiss()
                } else if (it is ViewModelResult.Failure) {
                    Snackbar.make(view, getString(R.string.toast_error, it.error?.message), Snackbar.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun showDate(view: TextView, date: Date?) = view.setText(date?.toSimpleString())

    private fun pickDate(start: Date?, onPicked: (Date) -> Unit) {
        // The picker opens on the current date when none is set, since start ?: time keeps the new
        // Calendar's own time.
        val calendar = Calendar.getInstance().apply { time = start ?: time }
        DatePickerDialog(requireContext(), { _, year, month, day ->
            onPicked(Calendar.getInstance().apply { set(year, month, day, 0, 0, 0); set(Calendar.MILLISECOND, 0) }.time)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun showPicker(type: SinglePickerDialog.PickerType, value: String) =
        SinglePickerDialog().apply { setInitData(value, type) }.show(childFragmentManager, null)

    /**
     * SinglePickerDialog.Callback hook: the value goes straight into the matching field, so a null
     * value leaves that field empty.
     */
    override fun successOnPickerValue(pickerType: SinglePickerDialog.PickerType, value: String?) {
        when (pickerType) {
            SinglePickerDialog.PickerType.AISLE -> binding.autoTextViewAisle.setText(value)
            SinglePickerDialog.PickerType.UNIT -> binding.autoTextViewUnit.setText(value)
        }
    }
}
