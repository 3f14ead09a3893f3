/*
 * Builds the recipe list screen as Epoxy models from paged Recipe data. It adds a search bar
 * first, then either an empty placeholder or the paged recipe cells followed by a load-state
 * footer. User actions from every cell are forwarded to the CallBack. Assigning loadingState
 * triggers a rebuild, so the footer or empty view follows the current state.
 */
package com.tornevia.android.recipe.ui.navrecipe.recipelist

import android.content.Context
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.paging3.PagingDataEpoxyController
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.domain.ListLoadState
import com.tornevia.android.recipe.ui.common.RecipeCell
import com.tornevia.android.recipe.ui.common.SearchCell
import com.tornevia.android.recipe.ui.epoxy.EmptyWrapContentEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.LoadStateCell

class RecipeListController(
    val context: Context,
    val callback: CallBack
) : PagingDataEpoxyController<Recipe>() {

    /**
     * This is passed to the search cell as its initial text on each rebuild; setting it alone does
     * not trigger a rebuild.
     */
    var query: String? = null
    /**
     * Each assignment rebuilds the models, because addModels reads this state to choose between
     * the empty view and the footer.
     */
    var loadingState: ListLoadState = ListLoadState.Loading()
        set(value) {
            field = value
            requestModelBuild()
        }

    override fun buildItemModel(currentPosition: Int, item: Recipe?): EpoxyModel<*> {
        // Throws IllegalArgumentException if paging hands over a null placeholder item; the recipe
        // id then serves as the stable model id.
        requireNotNull(item)
        return RecipeCell(
            recipe = item,
            onClickRecipeCard = { callback.onRecipeCellClicked(it) },
            onClickButton = {callback.onRecipeCellButtonClicked(it)}
        ).id(item.id.toString())
    }

    override fun addModels(models: List<EpoxyModel<*>>) {
        //搜索栏
        SearchCell(
            initQuery = query,
            onSearchAction = { callback.searchAction(it) }
        ).id("search_input").addTo(this)

        // The empty view appears only when loading succeeded with no items, so an empty list while
        // Loading or after an error still shows the load-state footer.
        if(models.isEmpty() && loadingState is ListLoadState.Success) {
            EmptyWrapContentEpoxyModel().id("state_empty")
                .addTo(this)
        } else {
            super.addModels(models)
            LoadStateCell(loadingState, onClickRetry = { callback.doRetry() })
                .id("loading")
                .addTo(this)
        }
    }

    interface CallBack {
        fun searchAction(query: String)
        fun onRecipeCellClicked(recipe: Recipe)

        fun doRetry()
        fun onRecipeCellButtonClicked(recipe: Recipe)
    }
}
