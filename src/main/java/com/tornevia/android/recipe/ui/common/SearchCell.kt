/*
 * A full-width Epoxy row with a search field. Each bind puts the model's query into the field when
 * it differs and sets the editor listener again.
 */
package com.tornevia.android.recipe.ui.common

import android.view.inputmethod.EditorInfo
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.SearchCellBinding
import com.tornevia.android.recipe.ui.epoxy.ViewBindingKotlinModel

/** The search field above a list; the keyboard's search action hands the text on. */
data class SearchCell(
    val initQuery: String?,
    val onSearchAction: (String) -> Unit
) : ViewBindingKotlinModel<SearchCellBinding>(R.layout.search_cell) {

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int) = totalSpanCount

    override fun SearchCellBinding.bind() {
        // A null query compares as empty, and an unchanged query leaves the field and its cursor
        // alone.
        if (searchInput.text.toString() != (initQuery ?: "")) searchInput.setText(initQuery)
        searchInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) onSearchAction(searchInput.text.toString())
            // The action is consumed only for search, so other editor actions keep their default
            // handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
    }
}
