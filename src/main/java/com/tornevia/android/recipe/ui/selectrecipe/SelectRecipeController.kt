/*
 * Feeds paged recipe rows into an Epoxy list where each row lets the user tick a recipe and pick
 * one dish-type chip. Each ItemCell binds directly onto its ViewData and writes isChecked and
 * dishType back into that same object before calling the callback, so the ViewData holds the
 * user's choices. After the paged item models, addModels appends a load-state footer. When loading
 * has succeeded with no items, a single empty placeholder is shown instead. Assigning loadingState
 * triggers a model rebuild, so the footer or placeholder follows the latest state.
 */
package com.tornevia.android.recipe.ui.selectrecipe

import android.graphics.drawable.ColorDrawable
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.paging3.PagingDataEpoxyController
import com.bumptech.glide.Glide
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.PlanSelecteRecipeCellBinding
import com.tornevia.android.recipe.domain.ListLoadState
import com.tornevia.android.recipe.ui.epoxy.EmptyWrapContentEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.LoadStateCell
import com.tornevia.android.recipe.ui.epoxy.ViewBindingKotlinModel

class SelectRecipeController constructor(
    private val callback: Callback,
) : PagingDataEpoxyController<SelectRecipeViewModel.ViewData>(
) {

    interface Callback {
        fun doRetry()
        fun onItemClick(item: SelectRecipeViewModel.ViewData)
    }

    /**
     * Starts as Loading, so an empty page shows the footer rather than the empty placeholder until
     * the owner reports Success.
     */
    var loadingState: ListLoadState = ListLoadState.Loading()
        set(value) {
            field = value
            requestModelBuild()
        }

    /**
     * requireNotNull throws if paging hands over a null placeholder. The recipe id gives each row
     * a stable Epoxy id across pages and rebuilds.
     */
    override fun buildItemModel(currentPosition: Int, item: SelectRecipeViewModel.ViewData?) =
        ItemCell(requireNotNull(item), callback).id(item.recipe.id.toString())

    override fun addModels(models: List<EpoxyModel<*>>) {
        // Empty state only once loading has succeeded without any items
        if (models.isEmpty() && loadingState is ListLoadState.Success) {
            EmptyWrapContentEpoxyModel().id("state_empty").addTo(this)
        } else {
            // Whenever the placeholder is not shown, the footer with id "loading" comes after the
            // items. Its retry action forwards to Callback.doRetry.
            super.addModels(models)
            LoadStateCell(loadingState) {
                callback.doRetry()
            }.id("loading").addTo(this)
        }
    }

    data class ItemCell(
        val item: SelectRecipeViewModel.ViewData,
        val callback: Callback,
    ) : ViewBindingKotlinModel<PlanSelecteRecipeCellBinding>(R.layout.plan_selecte_recipe_cell) {

        override fun PlanSelecteRecipeCellBinding.bind() {
            Glide.with(root.context).load(item.recipe.headAvatar).placeholder(
                ColorDrawable(root.context.getColor(R.color.color_image_placeholder_background))
            ).into(imageView)
            textViewTitle.text = item.recipe.name
            // The old listener is removed before restoring the checkbox state. Otherwise,
            // rebinding a recycled row would fire the previous binding's listener and report a
            // click that never happened.
            checkbox.setOnCheckedChangeListener(null)
            checkbox.isChecked = item.isChecked
            checkbox.setOnCheckedChangeListener { _, isChecked ->
                item.isChecked = isChecked
                callback.onItemClick(item)
            }
            // Tapping anywhere on the row flips the stored flag and mirrors it onto the checkbox.
            root.setOnClickListener {
                item.isChecked = item.isChecked.not()
                checkbox.isChecked = item.isChecked
                callback.onItemClick(item)
            }

            // Clear before checking so a recycled row keeps no chip from the previous item; the
            // listener of the last bind is removed first, so clearing writes no item's dishType.
            chipGroup.setOnCheckedChangeListener(null)
            chipGroup.clearCheck()
            // Picks the chip by comparing dishType with the localized strings. For example, a
            // dishType equal to getString(R.string.lunch) checks chip_lunch, while null or an
            // unrecognised value leaves every chip unchecked.
            val resId =
                when (item.dishType) {
                    root.context.getString(R.string.breakfast) -> R.id.chip_breakfast
                    root.context.getString(R.string.lunch) -> R.id.chip_lunch
                    root.context.getString(R.string.dinner) -> R.id.chip_dinner
                    root.context.getString(R.string.dessert) -> R.id.chip_dessert
                    root.context.getString(R.string.snack) -> R.id.chip_snack
                    root.context.getString(R.string.midnight_snack) -> R.id.chip_midnight_snack
                    root.context.getString(R.string.drink) -> R.id.chip_drink
                    else -> null
                }
            resId?.let { chipGroup.check(it) }
            // Set after the initial check, so binding does not rewrite dishType; unchecking a chip
            // sets dishType to null.
            chipGroup.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    // Stores the same localized strings that the bind step matches against, so a
                    // chip picked here is selected again on the next bind.
                    R.id.chip_breakfast -> item.dishType = root.context.getString(R.string.breakfast)
                    R.id.chip_lunch -> item.dishType = root.context.getString(R.string.lunch)
                    R.id.chip_dinner -> item.dishType = root.context.getString(R.string.dinner)
                    R.id.chip_dessert -> item.dishType = root.context.getString(R.string.dessert)
                    R.id.chip_snack -> item.dishType = root.context.getString(R.string.snack)
                    R.id.chip_midnight_snack -> item.dishType =
                        root.context.getString(R.string.midnight_snack)
                    R.id.chip_drink -> item.dishType = root.context.getString(R.string.drink)
                    else -> item.dishType = null
                }
            }
        }
    }
}
