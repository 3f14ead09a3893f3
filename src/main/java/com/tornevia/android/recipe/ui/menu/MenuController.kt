/*
 * Builds the Epoxy list for a day-by-day menu screen: an optional horizontal carousel of outdoor
 * recipes at the top, then one block per entry in `items`. Assigning either `items` or
 * `outdoorItems` requests a model rebuild, and buildModels reads both, so either list can change
 * on its own. Each data entry yields a day header, a carousel of recipe cells when that day has
 * recipes, and a divider. Loading, error and empty entries each yield a single placeholder model,
 * and all cell clicks go to the Callback given at construction.
 */
package com.tornevia.android.recipe.ui.menu

import android.content.Context
import android.graphics.drawable.ColorDrawable
import com.airbnb.epoxy.CarouselModel_
import com.airbnb.epoxy.EpoxyController
import com.bumptech.glide.Glide
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.data.model.MenuRecipe
import com.tornevia.android.recipe.databinding.DayHeaderCellBinding
import com.tornevia.android.recipe.databinding.RecipeCell3Binding
import com.tornevia.android.recipe.ui.common.DividerCell
import com.tornevia.android.recipe.ui.epoxy.EmptyEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.EpoxyViewItem
import com.tornevia.android.recipe.ui.epoxy.FailureEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.LoadingEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.ViewBindingKotlinModel

class MenuController(
    val context: Context,
    val callback: Callback,
) : EpoxyController() {

    /**
     * Starts as one loading item, so a build before any data arrives shows the loading
     * placeholder.
     */
    var items: List<EpoxyViewItem<MenuViewModel.ViewData>> = listOf(EpoxyViewItem.LoadingItem())
        set(value) {
            field = value
            // Only assigning a new list requests a rebuild, so callers must replace the list
            // rather than change it in place.
            requestModelBuild()
        }

    var menu: MainMenu? = null

    var outdoorItems: List<MenuRecipe> = emptyList()
        set(value) {
            field = value
            requestModelBuild()
        }

    interface Callback {
        fun onDayHeaderClicked(item: MenuViewModel.ViewData)
        fun onItemButtonClicked(item: MenuRecipe)
        fun onItemClicked(item: MenuRecipe)
    }

    override fun buildModels() {
        // Cell ids come from menuCrossRef.id so Epoxy can match cells across rebuilds, and two
        // recipes sharing that id would collide inside one carousel.
        val outdoor = outdoorItems.map { item ->
            ItemCell(item, item.dishType, callback).id(item.menuCrossRef.id.toString())
        }
        if (outdoor.isNotEmpty()) {
            // With 1.9 views per screen, about two cells are visible and the second is cut off,
            // which hints that the row scrolls.
            CarouselModel_()
                .numViewsToShowOnScreen(1.9f)
                .id("carousel_0")
                .paddingDp(10)
                .models(outdoor)
                .addTo(this@MenuController)
            DividerCell().id("divider_0").addTo(this@MenuController)
        }

        items.forEach { item ->
            when (item) {
                is EpoxyViewItem.HeaderItem -> {}
                is EpoxyViewItem.LoadingItem -> {
                    LoadingEpoxyModel().id("loading").addTo(this)
                }
                is EpoxyViewItem.ErrorItem -> {
                    FailureEpoxyModel(context.getString(R.string.menu_detail_error_message))
                        .id("error").addTo(this)
                }
                is EpoxyViewItem.EmptyItem -> {
                    EmptyEpoxyModel().id("empty").addTo(this)
                }
                is EpoxyViewItem.DataItem -> {
                    val data = item.data
                    val hasRecipe = data.recipes.isNotEmpty()
                    // hasRecipe becomes the header's isActive flag, so a day with no recipes gets
                    // the secondary text color.
                    HeaderCell(data, hasRecipe, callback).id("header_day_${data.day}")
                        .addTo(this)
                    val cells = data.recipes.map { recipe -> ItemCell(recipe, recipe.dishType, callback).id(recipe.menuCrossRef.id.toString()) }
                    // A day with no recipes still gets its header and divider but no carousel.
                    if (cells.isNotEmpty()) {
                        CarouselModel_()
                            .numViewsToShowOnScreen(1.9f)
                            .id("carousel_${data.day}")
                            .paddingDp(10)
                            .models(cells)
                            .addTo(this@MenuController)
                    }

                    // Header, carousel and divider ids are keyed by day, so each day should appear
                    // only once in items to keep ids unique.
                    DividerCell().id("divider_${data.day}").addTo(this)
                }
            }
        }
    }

    /**
     * As a data class, its equals covers item, tag and callback, which Epoxy uses when diffing to
     * decide whether a cell must be rebound.
     */
    data class ItemCell(
        val item: MenuRecipe,
        val tag: String?,
        val callback: Callback,
    ) : ViewBindingKotlinModel<RecipeCell3Binding>(R.layout.recipe_cell3) {
        override fun RecipeCell3Binding.bind() {
            root.setOnClickListener { callback.onItemClicked(item) }
            button.setOnClickListener { callback.onItemButtonClicked(item) }
            // The placeholder color fills the image while the avatar loads.
            Glide.with(root.context)
                .load(item.headAvatar)
                .placeholder(ColorDrawable(root.context.getColor(R.color.color_image_placeholder_background)))
                .into(imageView)
            textViewTitle.text = item.recipeName
            // A tag of "Soup" shows "#Soup", while a null or empty tag clears the chip text.
            chip.text = if (tag.isNullOrEmpty()) "" else "#${tag}"
        }
    }

    data class HeaderCell(
        val item: MenuViewModel.ViewData,
        val isActive: Boolean = false,
        val callback: Callback,
    ) : ViewBindingKotlinModel<DayHeaderCellBinding>(R.layout.day_header_cell) {
        /**
         * Rebinding replaces the click listener, so a recycled view always reports the day it
         * currently shows.
         */
        override fun DayHeaderCellBinding.bind() {
            root.setOnClickListener { callback.onDayHeaderClicked(item) }
            val color = if (isActive) R.color.text_primary else R.color.text_secondary
            textView.setTextColor(root.context.getColor(color))
            // The day value is formatted into the menu_day_header string resource.
            textView.text =
                root.context.getString(R.string.menu_day_header, item.day)
        }
    }
}
