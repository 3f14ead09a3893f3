/*
 * Renders the menu list with Epoxy, turning each EpoxyViewItem wrapper into one model: fixed-id
 * models for the loading, failure and empty states, and one clickable MenuCell for each MainMenu.
 * Assigning items triggers a rebuild, and taps on a cell reach the owner through Callback.
 */
package com.tornevia.android.recipe.ui.navmenu

import com.airbnb.epoxy.EpoxyController
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.databinding.MenuCellBinding
import com.tornevia.android.recipe.ui.epoxy.EmptyEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.EpoxyViewItem
import com.tornevia.android.recipe.ui.epoxy.FailureEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.LoadingEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.ViewBindingKotlinModel

class MenuNavController(private val callback: Callback) :
    EpoxyController() {

    /**
     * Starts with a single loading item, so the loading state shows before the first assignment
     * arrives.
     */
    var items = listOf<EpoxyViewItem<MainMenu>>(EpoxyViewItem.LoadingItem())
        set(value) {
            field = value
            // Every assignment asks Epoxy to rebuild, even when the new list equals the old one;
            // Epoxy then diffs the new models against the old ones by id.
            requestModelBuild()
        }

    override fun buildModels() {
        items.forEach { item ->
            when (item) {
                is EpoxyViewItem.HeaderItem -> {}
                is EpoxyViewItem.LoadingItem -> LoadingEpoxyModel()
                    .id("state_loading")
                    .addTo(this@MenuNavController)

                is EpoxyViewItem.ErrorItem -> FailureEpoxyModel(item.msg)
                    .id("state_failure")
                    .addTo(this@MenuNavController)

                is EpoxyViewItem.EmptyItem -> EmptyEpoxyModel(
                    image = R.drawable.ic_undraw_select_option_re_u4qn
                )
                    .id("state_empty")
                    .addTo(this@MenuNavController)

                is EpoxyViewItem.DataItem -> MenuCell(item.data, callback).id(item.data.id.toString())
                    .addTo(this@MenuNavController)
            }
        }
    }

    interface Callback {
        fun onItemClicked(item: MainMenu)
    }

    /**
     * This is a data class, so its equality includes the callback as well as the menu.
     */
    internal data class MenuCell(
        val menu: MainMenu,
        val callback: Callback
    ) : ViewBindingKotlinModel<MenuCellBinding>(R.layout.menu_cell) {
        override fun MenuCellBinding.bind() {
            textViewTitle.text = menu.name
            // The day count is formatted into the menu_day string resource.
            textViewDay.text = root.context.getString(R.string.menu_day, menu.days)
            root.setOnClickListener {
                callback.onItemClicked(menu)
            }
        }
    }
}
