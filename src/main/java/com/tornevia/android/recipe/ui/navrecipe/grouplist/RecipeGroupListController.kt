/*
 * Turns a list of view items into Epoxy models for the recipe group list. Setting items schedules
 * a rebuild, and buildModels then walks the list in order, making a loading, empty or failure
 * placeholder, or one clickable cell per group. Header items make no model. Cell clicks and
 * failure retries go to the Callback passed in by the owner, so the controller itself holds only
 * the current item list.
 */
package com.tornevia.android.recipe.ui.navrecipe.grouplist

import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyController
import com.bumptech.glide.Glide
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.RecipeGroupWithRecipes
import com.tornevia.android.recipe.databinding.CollectionCellBinding
import com.tornevia.android.recipe.ui.epoxy.EmptyEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.EpoxyViewItem
import com.tornevia.android.recipe.ui.epoxy.FailureEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.LoadingEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.ViewBindingKotlinModel

class RecipeGroupListController(private val callback: Callback) : EpoxyController() {

    var items: List<EpoxyViewItem<RecipeGroupListViewModel.ViewData>> = emptyList()
        set(value) {
            field = value
            // Reassigning the list is what triggers a rebuild, and buildModels reads this field
            // afresh each time.
            requestModelBuild()
        }

    override fun buildModels() {
        // Models are added in item order, so the screen's row order matches the list.
        items.forEach { it ->
            when (it) {
                is EpoxyViewItem.HeaderItem -> {}
                is EpoxyViewItem.LoadingItem ->  LoadingEpoxyModel().id("loading").addTo(this)
                is EpoxyViewItem.EmptyItem ->  EmptyEpoxyModel().id("empty").addTo(this)
                is EpoxyViewItem.ErrorItem -> FailureEpoxyModel {
                    // Tapping retry on the failure row only forwards to the callback; no state
                    // changes here.
                    callback.retry()
                }.id("failure").addTo(this)
                is EpoxyViewItem.DataItem -> {
                   // The cell id comes from the view data's id, so Epoxy can match the same group
                   // across rebuilds and update only the rows that changed.
                   ItemCell(it.data.item) {groupWithRecipes ->
                       callback.onClickItem( groupWithRecipes)
                   }
                       .id(it.data.id.toString())
                       .addTo(this)
                }
            }
        }
    }

    /**
     * As a data class, its equality compares both item and onClickItem.
     */
    data class ItemCell(
        private val item: RecipeGroupWithRecipes,
        private val onClickItem: (RecipeGroupWithRecipes) -> Unit
    ): ViewBindingKotlinModel<CollectionCellBinding>(R.layout.collection_cell) {
        /**
         * Binds the whole row: the click target, the title, the recipe count and up to four avatar
         * images.
         */
        override fun CollectionCellBinding.bind() {
            apply {
                root.setOnClickListener { onClickItem(item) }
                textViewTitle.text = item.group.name
                // The count is passed as a string, so a group with 3 recipes fills the
                // recipe_count format with "3".
                textViewSubTitle.text = root.context.getString(R.string.recipe_count, item.recipes.size.toString())
                // The first four recipes supply the four avatars, and getOrNull avoids an index
                // error. With two recipes, image3 and image4 are null, so those views are loaded
                // with a null model.
                val image1 = item.recipes.getOrNull(0)?.headAvatar
                val image2 = item.recipes.getOrNull(1)?.headAvatar
                val image3 = item.recipes.getOrNull(2)?.headAvatar
                val image4 = item.recipes.getOrNull(3)?.headAvatar
                Glide.with(root.context)
                    .run {
                        // Each view gets the same solid placeholder colour, resolved from the
                        // row's context on every bind.
                        load(image1).placeholder(ColorDrawable(ContextCompat.getColor(root.context, R.color.color_image_placeholder_background))).into(imageView1)
                        load(image2).placeholder(ColorDrawable(ContextCompat.getColor(root.context, R.color.color_image_placeholder_background))).into(imageView2)
                        load(image3).placeholder(ColorDrawable(ContextCompat.getColor(root.context, R.color.color_image_placeholder_background))).into(imageView3)
                        load(image4).placeholder(ColorDrawable(ContextCompat.getColor(root.context, R.color.color_image_placeholder_background))).into(imageView4)
                    }
            }
        }

    }

    /**
     * Implemented by the screen that owns the controller.
     */
    interface Callback {
        fun onClickItem(data: RecipeGroupWithRecipes)
        fun retry()
    }
}
