/*
 * Bottom sheet with two sort rows, aisle and recipe, that shows a check image beside the active
 * one. Tapping a row moves the check, passes the chosen SortType to onSuccess and dismisses the
 * sheet.
 */
package com.tornevia.android.recipe.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tornevia.android.recipe.databinding.DialogSortActionSheetBinding
import com.tornevia.android.recipe.domain.SortType

/**
 * The active sort and callback live only in constructor arguments and are not restored after
 * recreation; a sheet restored by the fragment manager marks no sort and a choice only closes it.
 */
class SortActionSheet(private val activeSort: SortType? = null,
                      private val onSuccess: (SortType) -> Unit = {} )
    : MyBottomSheetDialog() {
    private lateinit var binding: DialogSortActionSheetBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = DialogSortActionSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // INVISIBLE keeps the hidden image's space, so each row is laid out the same whether
            // it is checked or not.
            imageAisle.visibility = if(activeSort == SortType.AISLE)  View.VISIBLE else View.INVISIBLE
            imageRecipe.visibility = if(activeSort == SortType.RECIPE)  View.VISIBLE else View.INVISIBLE

            aisle.setOnClickListener {
                imageRecipe.visibility = View.INVISIBLE
                imageAisle.visibility = View.VISIBLE
                // Choosing the sort that is already active still calls onSuccess; the choice is
                // never compared with activeSort.
                onSuccess.invoke(SortType.AISLE)
                dismiss()
            }
            recipe.setOnClickListener {
                imageRecipe.visibility = View.VISIBLE
                imageAisle.visibility = View.INVISIBLE
                onSuccess.invoke(SortType.RECIPE)
                dismiss()
            }
        }
    }
}
