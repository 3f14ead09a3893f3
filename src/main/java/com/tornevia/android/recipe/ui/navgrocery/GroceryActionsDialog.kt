/*
 * Shows a bottom sheet of actions for the grocery list that the parent fragment currently holds.
 * It reads that grocery through the parent's Callback on every access, so each action uses the
 * parent's value at the moment it runs. The callback is bound in onCreateView, so it is in place
 * before onViewCreated reads the grocery. The star row and the delete row follow isDefault. Each
 * chosen action goes to grocerySelectAction and then closes the sheet; rename is routed through a
 * SingleInputDialog and delete through a confirmation alert.
 */
package com.tornevia.android.recipe.ui.navgrocery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.Grocery
import com.tornevia.android.recipe.databinding.DialogGroceryActionsBinding
import com.tornevia.android.recipe.extension.setTint
import com.tornevia.android.recipe.ui.common.MyBottomSheetDialog
import com.tornevia.android.recipe.ui.common.SingleInputDialog

class GroceryActionsDialog : MyBottomSheetDialog() {
    /**
     * Inflated in onCreateView and used by onViewCreated to fill rows and attach the click
     * listeners.
     */
    private lateinit var binding: DialogGroceryActionsBinding
    private lateinit var callback: Callback

    /**
     * The grocery is read from the parent again on every access, so it can differ between the null
     * check and a later click; each use asserts it is non-null.
     */
    private val item: Grocery?
        get() = callback.getCurrentGrocery()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogGroceryActionsBinding.inflate(inflater, container, false)
        // This sheet must be shown as a child of a fragment that implements Callback, or this cast
        // throws.
        callback = parentFragment as Callback
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no current grocery there is nothing to act on, so the sheet closes before any row
        // is filled or any listener is set.
        if (item == null) {
            dismiss()
            return
        }
        when {
            // The default grocery gets a filled yellow star and a hidden delete row; any other
            // grocery gets an outline star labelled as "set default".
            item!!.isDefault -> {
                binding.itemDefaultTextView.text = getString(R.string.default_grocery)
                binding.itemDefaultImageView.setImageResource(R.drawable.ic_star)
                binding.itemDefaultImageView.setTint(requireContext(), R.color.color_yellow)
                binding.itemDelete.visibility = View.GONE
            }
            else -> {
                binding.itemDefaultTextView.text = getString(R.string.set_default_grocery)
                binding.itemDefaultImageView.setImageResource(R.drawable.ic_star_outline)
                binding.itemDefaultImageView.setTint(requireContext(), R.color.color_icon)
                binding.itemDelete.visibility = View.VISIBLE
            }
        }

        // The input dialog is prefilled with the current name and shown as a child of this sheet.
        // An empty result is ignored, and this sheet then stays open.
        binding.itemRename.setOnClickListener {
            SingleInputDialog(
                title = getString(R.string.grocery_add),
                hint = getString(R.string.grocery_name),
                oldText = item!!.name,
                onSuccess = { name ->
                    if (name.isNotEmpty()) {
                        callback.grocerySelectAction(item!!, ActionsType.RENAME, name)
                        dismiss()
                    }
                }
            ).show(childFragmentManager, null)
        }

        binding.itemClear.setOnClickListener {
            callback.grocerySelectAction(item!!, ActionsType.CLEAR, null)
            dismiss()
        }

        binding.itemCopy.setOnClickListener {
            callback.grocerySelectAction(item!!, ActionsType.COPY, null)
            dismiss()
        }

        // Tapping the star on a grocery that is already default does nothing and leaves the sheet
        // open.
        binding.itemDefault.setOnClickListener {
            when {
                item!!.isDefault -> {
                    // already default
                }
                else -> {
                    callback.grocerySelectAction(item!!, ActionsType.SET_DEFAULT, null)
                    dismiss()
                }
            }
        }

        // The delete row is hidden for the default grocery, and this check also skips it there.
        // For any other grocery, a confirmation alert must be accepted before the action is sent;
        // cancelling closes only the alert.
        binding.itemDelete.setOnClickListener {
            when {
                item!!.isDefault -> {
                    // can not delete default
                }
                else -> {
                    MaterialAlertDialogBuilder(
                        requireContext(),
                        R.style.ThemeOverlay_App_MaterialAlertDialog_Confirm
                    )
                        .setTitle(R.string.confirm_to_delete_grocery)
                        .setPositiveButton(R.string.ok) { _, _ ->
                            callback.grocerySelectAction(item!!, ActionsType.DELETE, null)
                            dismiss()
                        }
                        .setNegativeButton(R.string.cancel) { _, _ -> }
                        .show()
                }
            }
        }
    }

    /**
     * Implemented by the parent fragment, which supplies the grocery and receives the chosen
     * action. newName is passed only for RENAME and is null for the other actions.
     */
    public interface Callback {
        fun getCurrentGrocery(): Grocery?
        fun grocerySelectAction(grocery: Grocery, action: ActionsType, newName: String?)
    }

    enum class ActionsType {
        RENAME, COPY, CLEAR, SET_DEFAULT, DELETE
    }
}
