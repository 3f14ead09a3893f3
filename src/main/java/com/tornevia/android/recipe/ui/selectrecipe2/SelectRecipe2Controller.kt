/*
 * Shows paged recipe items in an Epoxy list, where tapping a cell flips its checked state and
 * passes the item to the callback. After the paged models, a cell driven by listLoadingState is
 * added; its setter rebuilds the models. A successful load with no items shows an empty
 * placeholder instead.
 */
package com.tornevia.android.recipe.ui.selectrecipe2

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.paging3.PagingDataEpoxyController
import com.bumptech.glide.Glide
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.RecipeCell4Binding
import com.tornevia.android.recipe.domain.ListLoadState
import com.tornevia.android.recipe.ui.epoxy.EmptyWrapContentEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.LoadStateCell
import com.tornevia.android.recipe.ui.epoxy.ViewBindingKotlinModel

class SelectRecipe2Controller(
    val context: Context,
    val callback: CallBack,
) : PagingDataEpoxyController<SelectRecipe2ViewModel.ViewData>() {

    var listLoadingState: ListLoadState = ListLoadState.Loading()
        set(value) {
            field = value
            // Rebuilding models makes a new state appear in the trailing cell or the empty
            // placeholder.
            requestModelBuild()
        }

    override fun buildItemModel(
        currentPosition: Int,
        item: SelectRecipe2ViewModel.ViewData?
    ): EpoxyModel<*> {
        // A null item throws IllegalArgumentException. The recipe id is used as the model id so
        // Epoxy can match cells across rebuilds.
        return requireNotNull(item).let {
            RecipeCell(it) { data  ->
                callback.onRecipeCellClicked(data)
            }.id(it.recipe.id.toString())
        }
    }

    override fun addModels(models: List<EpoxyModel<*>>) {
        // An empty list that is still loading or has failed keeps the load-state cell, so only a
        // finished empty load gets the placeholder.
        if (models.isEmpty() && listLoadingState is ListLoadState.Success) {
            EmptyWrapContentEpoxyModel().id("state_empty").addTo(this)
        } else {
            super.addModels(models)
            LoadStateCell(listLoadingState) {
                callback.doRetry()
            }.id("loading").addTo(this)
        }
    }

    data class RecipeCell(
        val item: SelectRecipe2ViewModel.ViewData,
        val onCellClicked: (SelectRecipe2ViewModel.ViewData) -> Unit
    ) : ViewBindingKotlinModel<RecipeCell4Binding>(R.layout.recipe_cell4) {
        override fun RecipeCell4Binding.bind() {
            root.setOnClickListener {
                // The flag is changed on the ViewData object itself, so it is kept on later binds.
                // The mask is updated in place without a model rebuild.
                item.isChecked = !item.isChecked
                checkedMask.isVisible = item.isChecked
                onCellClicked.invoke(item)
            }
            // Sets the mask again on each bind, since recycled views may show another item's
            // state.
            checkedMask.isVisible = item.isChecked
            Glide.with(root.context).load(item.recipe.headAvatar)
                .placeholder(ColorDrawable(root.context.getColor(R.color.color_image_placeholder_background)))
                .into(imageView)
            textViewTitle.text = item.recipe.name
        }
    }

    interface CallBack {
        fun onRecipeCellClicked(item: SelectRecipe2ViewModel.ViewData)
        fun doRetry()
    }
}
