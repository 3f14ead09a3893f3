/*
 * Builds the Epoxy list for moving several groups to grocery. On success, each MovingData adds one
 * header cell followed by its ingredient cells, and every cell forwards user actions to the
 * callback. A null state renders nothing, while loading and failure each render a single
 * placeholder model.
 */
package com.tornevia.android.recipe.ui.moverecipe

import android.content.Context
import com.airbnb.epoxy.EpoxyController
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.epoxy.EmptyEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.FailureEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.LoadingEpoxyModel
import com.tornevia.android.recipe.ui.moverecipe.ui.HeaderCell
import com.tornevia.android.recipe.ui.moverecipe.ui.IngredientCell
import com.tornevia.android.recipe.ui.moverecipe.ui.MovingData

class ToGroceryController(
    private val context: Context,
    private val callback: MoveControllerCallback
) : EpoxyController() {

    /**
     * Setting the state requests a rebuild, but assigning items does not. New items therefore
     * appear only when loadingState is set after them or another rebuild happens.
     */
    var loadingState: ViewModelResult? = null
        set(value) {
            field = value
            requestModelBuild()
        }

    var items: List<MovingData> = listOf()

    override fun buildModels() {
        when (loadingState) {
            null -> {}
            is ViewModelResult.Loading -> {
                LoadingEpoxyModel().id("loading").addTo(this)
            }
            is ViewModelResult.Failure -> {
                // A mutable property cannot be smart-cast, hence the explicit cast. A null error
                // passes a null message.
                FailureEpoxyModel((loadingState as ViewModelResult.Failure).error?.message).id("failure").addTo(this)
            }
            is ViewModelResult.Success<*> -> {
                if (items.isNotEmpty()) {
                    items.forEach {
                        HeaderCell(
                            item = it.header,
                            onSelectedAll = { viewData, selectedAll ->
                                callback.selectAll(viewData, selectedAll) },
                            doUpdateServings = { viewData, servingsDelta ->
                                callback.doUpdateServings(viewData, servingsDelta)
                            }
                        ).id(it.header.id.toString()).addTo(this)

                        it.ingredients.forEach {  ingredient ->
                            IngredientCell(
                                item = ingredient,
                                onItemClick = { viewData, checked ->
                                    callback.onItemClick(viewData, checked)
                                },
                                servings = it.header.servings
                            ).id(ingredient.id.toString()).addTo(this)
                        }
                    }
                } else {
                    EmptyEpoxyModel().id("empty").addTo(this)
                }
            }
        }
    }

}
