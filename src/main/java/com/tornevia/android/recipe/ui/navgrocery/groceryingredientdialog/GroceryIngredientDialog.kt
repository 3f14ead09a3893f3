/*
 * A full-screen dialog for creating or editing one ingredient in a grocery list. It gets the list
 * id and the optional existing ingredient from its parent fragment, which must implement Callback.
 * A null ingredient means a new entry. Save and delete requests go to a view model built from the
 * list id and a repository from Koin. The dialog then collects the view model's result events,
 * closing on success and showing a snackbar on failure. The unit and aisle fields are filled
 * through a child picker dialog, which reports its choice back through successOnPickerValue.
 */
package com.tornevia.android.recipe.ui.navgrocery.groceryingredientdialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.GroceryIngredient
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.databinding.DialogGroceryIngredientBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.domain.repository.GroceryRepository
import com.tornevia.android.recipe.ui.common.FullScreenDialog
import com.tornevia.android.recipe.ui.common.SinglePickerDialog
import com.tornevia.android.recipe.ui.navgrocery.GroceryNavFragmentDirections
import java.util.UUID
import kotlinx.coroutines.flow.collect
import org.koin.android.ext.android.getKoin

class GroceryIngredientDialog : FullScreenDialog(), SinglePickerDialog.Callback {

    /**
     * The parent fragment must implement this contract; the dialog reads both values through it on
     * each access rather than keeping copies.
     */
    interface Callback {
        val groceryId: UUID
        val groceryIngredient: GroceryIngredient?
    }

    /**
     * Assigned in onCreateView by casting parentFragment, so the cast fails if there is no parent
     * or it does not implement Callback.
     */
    private lateinit var callback: Callback
    private lateinit var binding: DialogGroceryIngredientBinding
    /**
     * These are getters over callback, so they reflect the parent's current values and must not be
     * read before onCreateView has run.
     */
    private val item get() = callback.groceryIngredient
    private val groceryId get() = callback.groceryId
    private val isNew get() = item == null
    /**
     * Keeps the last picker shown so that opening another one first dismisses the previous one.
     */
    private var singlePicker: SinglePickerDialog? = null

    /**
     * The factory runs lazily on first access to vm, which happens in onViewCreated after callback
     * is set, so groceryId is already readable.
     */
    private val vm: GroceryIngredientViewModel by viewModels {
        object : ViewModelProvider.NewInstanceFactory() {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return GroceryIngredientViewModel(groceryId, getKoin().get<GroceryRepository>()) as T
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogGroceryIngredientBinding.inflate(inflater, container, false)
        callback = parentFragment as Callback
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // Set up editText and layout
        binding.editTextName.requestFocus()
        // The keyboard's Done action uses the same save path as the save button; returning true
        // marks the action as handled.
        binding.editTextName.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    doSave()
                    true
                }
                else -> false
            }
        }
        binding.textLayoutName.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            // Shows the name error live while typing and clears it as soon as the field holds at
            // least one character.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    binding.textLayoutName.error = getString(R.string.field_name_error)
                } else {
                    binding.textLayoutName.error = null
                }
            }
        })

        // Build UI
        binding.buttonDelete.visibility = if (isNew) View.GONE else View.VISIBLE
        // The delete button is hidden for new ingredients; the item?.run guard also makes a click
        // a no-op when there is no item.
        binding.buttonDelete.setOnClickListener {
            item?.run { vm.deleteItem(this) }
        }
        binding.buttonSave.setOnClickListener { doSave() }
        binding.textLayoutUnit.setEndIconOnClickListener { showSinglePicker(SinglePickerDialog.PickerType.UNIT) }
        binding.autoTextViewUnit.setOnClickListener { showSinglePicker(SinglePickerDialog.PickerType.UNIT) }
        binding.textLayoutAisle.setEndIconOnClickListener {
            showSinglePicker(SinglePickerDialog.PickerType.AISLE)
        }
        binding.autoTextViewAisle.setOnClickListener {
            showSinglePicker(SinglePickerDialog.PickerType.AISLE)
        }
        // The recipe row appears only when both the recipe id and the recipe name are present.
        binding.layoutRecipe.visibility =
            if (item?.recipeId != null && item?.recipeName != null) View.VISIBLE else View.GONE
        binding.layoutRecipe.setOnClickListener {
            item?.run {
                if (recipeId != null && recipeName != null) {
                    // Opens the linked recipe screen, then closes this dialog.
                    val recipe = Recipe(recipeId, recipeName!!)
                    val directions = GroceryNavFragmentDirections.actionToRecipeFragment(recipe)
                    findNavController().navigate(directions)
                    dismiss()
                }
            }
        }
        binding.textViewRecipeName.text = item?.recipeName

        // Bind data
        item?.let { groceryIngredient ->
            binding.textLayoutName.editText?.setText(groceryIngredient.ingredientName)
            binding.textLayoutQuantity.editText?.setText(groceryIngredient.quantity)
            binding.textLayoutUnit.editText?.setText(groceryIngredient.unit)
            binding.textLayoutAisle.editText?.setText(groceryIngredient.aisleName)
            binding.textLayoutNote.editText?.setText(groceryIngredient.description)
        } ?: run {
            // A new ingredient starts with the "other" aisle text, so the aisle is filled even if
            // the user never opens the picker.
            binding.textLayoutAisle.editText?.setText(getString(R.string.other))
        }

        // Observe save and delete results
        lifecycleScope.launchWhenStarted {
            // Collection runs only while the fragment is started. Loading is ignored, any Success
            // closes the dialog, and a Failure shows the error message, which may be null.
            vm.resultEvent.collect { result ->
                when (result) {
                    is ViewModelResult.Loading -> {}
                    is ViewModelResult.Success<*> -> {
                        dismiss()
                    }
                    is ViewModelResult.Failure -> {
                        Snackbar.make(
                            view,
                            getString(R.string.toast_error, result.error?.message),
                            Snackbar.LENGTH_LONG
                        )
                            .show()
                    }
                }
            }
        }
    }

    /**
     * The picker opens with the field's current text as its default. For example, an aisle field
     * reading "Dairy" opens an AISLE picker preset to "Dairy", and the choice returns through
     * successOnPickerValue.
     */
    private fun showSinglePicker(pickerType: SinglePickerDialog.PickerType) {
        singlePicker?.dismiss()
        singlePicker = SinglePickerDialog()
        val defaultValue = when (pickerType) {
            SinglePickerDialog.PickerType.AISLE -> binding.textLayoutAisle.editText?.text.toString()
            SinglePickerDialog.PickerType.UNIT -> binding.textLayoutUnit.editText?.text.toString()
        }
        singlePicker?.setInitData(defaultValue, pickerType)
        singlePicker?.show(childFragmentManager, null)
    }

    /**
     * An empty name sets the field error and returns without calling the view model. Otherwise, an
     * existing item is copied with the edited fields and its other properties kept, or a new item
     * is created.
     */
    private fun doSave() {
        val name = binding.textLayoutName.editText?.text.toString()

        // Check item name
        if (name.isEmpty()) {
            binding.textLayoutName.error = getString(R.string.field_name_error)
            return
        } else {
            binding.textLayoutName.error = null
        }

        // Get data
        val aisleName = binding.textLayoutAisle.editText?.text.toString().ifEmpty {
            getString(R.string.default_aisle)
        }
        val quantity = binding.textLayoutQuantity.editText?.text.toString()
        val description = binding.textLayoutNote.editText?.text.toString()
        val unit = binding.autoTextViewUnit.text.toString()
        if (item != null) {
            val groceryIngredient = item?.copy(
                ingredientName = name,
                aisleName = aisleName,
                quantity = quantity,
                unit = unit,
                description = description
            )
            if (groceryIngredient != null) {
                vm.updateItems(groceryIngredient)
            }
        } else {
            vm.createItem(name, aisleName, quantity, unit, description)
        }
    }

    /**
     * Writes the picked value into the matching field; a null value leaves the field empty.
     */
    override fun successOnPickerValue(pickerType: SinglePickerDialog.PickerType, value: String?) {
        when (pickerType) {
            SinglePickerDialog.PickerType.AISLE -> binding.textLayoutAisle.editText?.setText(value)
            SinglePickerDialog.PickerType.UNIT -> binding.textLayoutUnit.editText?.setText(value)
        }
    }

}
