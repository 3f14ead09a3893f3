/*
 * Builds the Epoxy list for the menu dialog from a list of results. Each successful result holding
 * a MenuListViewModel.ViewData becomes a row with a title and a checkbox, and each loading result
 * becomes a loading row. Assigning items rebuilds the models, and ticking a row writes straight
 * into its ViewData.
 */
package com.tornevia.android.recipe.ui.dialogmenus

import com.airbnb.epoxy.EpoxyController
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.MenuWithCheckboxCellBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.epoxy.LoadingEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.ViewBindingKotlinModel

class MenuListController : EpoxyController() {
    var items: List<ViewModelResult> = listOf(ViewModelResult.Loading())
        set(value) {
            field = value
            requestModelBuild()
        }

    override fun buildModels() {
        items.forEach { result ->
            if (result is ViewModelResult.Success<*>) {
                (result.body as? MenuListViewModel.ViewData)?.let {
                    // The menu id is used as the model id, letting Epoxy match rows across
                    // rebuilds.
                    ItemEpoxyModel(it).id(it.value.id.toString()).addTo(this)
                }
                return@forEach
            }
            if (result is ViewModelResult.Loading) {
                LoadingEpoxyModel().id("loading").addTo(this)
            }
        }
    }

    data class ItemEpoxyModel(
            private val item: MenuListViewModel.ViewData
    ) : ViewBindingKotlinModel<MenuWithCheckboxCellBinding>(R.layout.menu_with_checkbox_cell) {
        override fun MenuWithCheckboxCellBinding.bind() {
            textViewTitle.text = item.value.name
            // The listener of the item bound before is removed first, so setting this item's
            // state does not write it into that one.
            checkbox.setOnCheckedChangeListener(null)
            checkbox.isChecked = item.isChecked
            // The new state is stored on the ViewData itself, so it survives rebinding and is what
            // the next bind restores.
            checkbox.setOnCheckedChangeListener { _, isChecked ->
                item.isChecked = isChecked
            }
        }
    }
}
