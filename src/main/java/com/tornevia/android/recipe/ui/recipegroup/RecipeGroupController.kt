/*
 * Turns a paged list of recipes into Epoxy models for the recipe group screen and adds a state row
 * at the end. Paging feeds each item through buildItemModel, and addModels then chooses between an
 * empty placeholder and the items followed by a load-state cell. Assigning result or loadingState
 * requests a rebuild, so the state row follows the latest value.
 */
package com.tornevia.android.recipe.ui.recipegroup

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.paging3.PagingDataEpoxyController
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.domain.ListLoadState
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.common.RecipeCell
import com.tornevia.android.recipe.ui.epoxy.EmptyWrapContentEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.LoadStateCell

class RecipeGroupController(
    private val callback: Callback
) : PagingDataEpoxyController<Recipe>() {

    var items: List<RecipeGroupViewModel.ViewData> = emptyList()
    var result: ViewModelResult? = null
        set(value) {
            field = value
            requestModelBuild()
        }
    var loadingState: ListLoadState = ListLoadState.Loading()
        set(value) {
            field = value
            requestModelBuild()
        }

    override fun buildItemModel(currentPosition: Int, item: Recipe?): EpoxyModel<*> {
        // Placeholders are not expected here, because a null item makes requireNotNull throw
        // IllegalArgumentException.
        val recipe = requireNotNull(item)
        // The id is the recipe id as text, so Epoxy can match rows across page updates.
        return RecipeCell(item, callback::onRecipeCellClicked, callback::onRecipeCellButtonClicked)
            .id(recipe.id.toString())
    }

    override fun addModels(models: List<EpoxyModel<*>>) {
        // An empty list after a successful load shows the empty state; otherwise the
        // load state cell is appended after the items.
        if (models.isEmpty() && loadingState is ListLoadState.Success) {
            EmptyWrapContentEpoxyModel().id("state_empty").addTo(this)
        } else {
            super.addModels(models)
            // The fixed id "loading" keeps a single state cell that is updated in place.
            LoadStateCell(loadingState, callback::doRetry)
                .id("loading")
                .addTo(this)
        }
    }

    interface Callback {
        fun doRetry()
        fun onRecipeCellClicked(recipe: Recipe)
        fun onRecipeCellButtonClicked(recipe: Recipe)
    }

}
