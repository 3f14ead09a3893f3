/*
 * Turns a list of per-day plan items into Epoxy models for a scrollable plan screen, and sends
 * taps back through the Callback passed to the constructor. Each day with data becomes a header
 * row, a horizontal carousel of its recipes when it has any, and a divider. Setting items starts a
 * model rebuild, and buildModels then reads that list. The two cell classes bind their layouts and
 * call the callback with the plan item and its day.
 */
package com.tornevia.android.recipe.ui.navplan

import android.graphics.drawable.ColorDrawable
import com.airbnb.epoxy.CarouselModel_
import com.airbnb.epoxy.EpoxyController
import com.bumptech.glide.Glide
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.PlanWithRecipe
import com.tornevia.android.recipe.databinding.DayHeaderCellBinding
import com.tornevia.android.recipe.databinding.RecipeCell3Binding
import com.tornevia.android.recipe.ui.common.DividerCell
import com.tornevia.android.recipe.ui.epoxy.EpoxyViewItem
import com.tornevia.android.recipe.ui.epoxy.LoadingEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.ViewBindingKotlinModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PlanNavController(private val callback: Callback) : EpoxyController() {

    interface Callback {
        fun clickHeader(date: Calendar)
        fun onClickItem(item: PlanWithRecipe, day: Calendar)
        fun onClickItemButton(item: PlanWithRecipe, day: Calendar)
    }

    /**
     * Starts as a single loading item, so the first build shows a spinner. Each assignment
     * replaces the whole list and schedules a rebuild.
     */
    var items: List<EpoxyViewItem<PlanNavViewModel.ViewData>> = listOf(EpoxyViewItem.LoadingItem())
        set(value) {
            field = value
            requestModelBuild()
        }

    override fun buildModels() {
        // The list index goes into the header, carousel and divider ids, so those models get
        // distinct ids for each position.
        items.forEachIndexed { index, item ->
            when(item) {
                is EpoxyViewItem.EmptyItem, is EpoxyViewItem.ErrorItem, is EpoxyViewItem.HeaderItem -> {}
                is EpoxyViewItem.LoadingItem -> {
                    LoadingEpoxyModel().id("loading").addTo(this)
                }
                is EpoxyViewItem.DataItem -> {
                    with(item.data) {
                        HeaderCell(
                            date = day,
                            isActive = recipes.isNotEmpty(),
                            callback = callback,
                        ).id("header_${index}").addTo(this@PlanNavController)
                        val carouselItems = recipes.map { item ->
                            ItemCell(
                                item = item,
                                tag = item.plan.dishType,
                                day = day,
                                callback = callback,
                            ).id(item.plan.id.toString())
                        }
                        // A day with no recipes gets no carousel, so only its header and divider
                        // are shown.
                        if(carouselItems.isNotEmpty()) {
                            CarouselModel_()
                                .numViewsToShowOnScreen(1.9f)
                                .id("carousel_${index}")
                                .paddingDp(8)
                                .models(carouselItems)
                                .addTo(this@PlanNavController)
                        }
                        DividerCell().id("divider_${index}").addTo(this@PlanNavController)
                    }
                }
            }
        }
    }


    /**
     * As a data class, Epoxy's diffing compares date, isActive and callback to decide whether the
     * header must be rebound.
     */
    data class HeaderCell(val date: Calendar, val isActive: Boolean = false,
                          val callback: Callback
    ) : ViewBindingKotlinModel<DayHeaderCellBinding>(
        R.layout.day_header_cell
    ) {

        override fun DayHeaderCellBinding.bind() {
            root.setOnClickListener { callback.clickHeader(date) }
            // Pattern gives the full weekday name in the device locale, followed by the month and
            // day, such as "Monday (03/04)" in English.
            val formatter = SimpleDateFormat("EEEE (MM/dd)", Locale.getDefault())
            // A day that has recipes uses the primary text color, and an empty day is shown muted.
            val headerTextColor = if(isActive) R.color.text_primary
            else R.color.text_secondary
            textView.setTextColor(root.context.getColor(headerTextColor))
            textView.text = formatter.format(date.time)
        }
    }

    data class ItemCell(
        val item: PlanWithRecipe,
        val tag: String?,
        val day: Calendar,
        val callback: Callback,
    ): ViewBindingKotlinModel<RecipeCell3Binding>(
        R.layout.recipe_cell3
    ) {

        override fun RecipeCell3Binding.bind() {
            root.setOnClickListener { callback.onClickItem(item, day) }
            button.setOnClickListener { callback.onClickItemButton(item, day) }
            Glide.with(root.context)
                .load(item.recipe.headAvatar)
                .placeholder(ColorDrawable(
                    root.context.getColor(R.color.color_image_placeholder_background))
                )
                .into(imageView)
            textViewTitle.text = item.recipe.name
            // A null or empty dishType leaves the chip blank, and "dinner" is shown as "#dinner".
            chip.text = if(item.plan.dishType.isNullOrEmpty()) ""
            else "#${item.plan.dishType}"
        }

    }
}
