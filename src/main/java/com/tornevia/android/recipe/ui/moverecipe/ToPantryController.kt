/*
 * Builds the Epoxy list for moving one recipe's ingredients to the pantry. On success, it adds one
 * header for the recipe followed by an ingredient cell per item, and user actions go to the
 * callback. A null state shows nothing, while loading, failure and an empty item list each show
 * one placeholder model.
 */
package com.tornevia.android.recipe.ui.moverecipe

import android.content.Context
import com.airbnb.epoxy.EpoxyController
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.epoxy.EmptyEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.FailureEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.LoadingEpoxyModel
import com.tornevia.android.recipe.ui.moverecipe.ui.HeaderCell
import com.tornevia.android.recipe.ui.moverecipe.ui.IngredientCell
import com.tornevia.android.recipe.ui.moverecipe.ui.ViewDataMovingItem

class ToPantryController(
    private val recipeName: String,
    private val context: Context,
    private val callback: MoveControllerCallback
) : EpoxyController() {

    /**
     * Setting this, selectedAll or servings requests a rebuild, but assigning items does not. Set
     * items before one of these so the new list is drawn.
     */
    var loadingState: ViewModelResult? = null
        set(value) {
            field = value
            requestModelBuild()
        }

    var items: List<ViewDataMovingItem.Ingredient> = listOf()

    var selectedAll : Boolean = true
        set(value) {
            field = value
            requestModelBuild()
        }

    /**
     * The header and every ingredient cell share this value, so a servings change redraws them
     * together.
     */
    var servings: Int = 1
        set(value) {
            field = value
            requestModelBuild()
        }

    /**
     * Created once per controller, so recipeName and the ready_to_add subtitle stay fixed. Only
     * its servings is refreshed on each build.
     */
    private val headerItem: ViewDataMovingItem.Header = ViewDataMovingItem.Header(
        recipeName = recipeName,
        subtitle = context.getString(R.string.ready_to_add)
    )

    override fun buildModels() {
        when (loadingState) {
            null -> {}
            is ViewModelResult.Loading -> {
                LoadingEpoxyModel().id("loading").addTo(this)
            }
            is ViewModelResult.Failure -> {
                FailureEpoxyModel((loadingState as ViewModelResult.Failure).error?.message).id("failure").addTo(this)
            }
            is ViewModelResult.Success<*> -> {
                if (items.isNotEmpty()) {
                    // The header object is mutated in place rather than recreated, so it carries
                    // the current servings before its cell is built.
                    headerItem.servings = servings
                    HeaderCell(
                        headerItem,
                        onSelectedAll = { viewData, selectedAll ->
                            callback.selectAll(viewData, selectedAll)
                        },
                        doUpdateServings = { viewData, servingsDelta ->
                            callback.doUpdateServings(viewData, servingsDelta)
                        }
                    ).id("header").addTo(this)

                    items.forEach {
                        IngredientCell(
                            item = it,
                            onItemClick = { viewData, checked ->
                                callback.onItemClick(viewData, checked)
                            },
                            servings = servings
                        ).id(it.id.toString()).addTo(this)
                    }
                } else {
                    EmptyEpoxyModel().id("empty").addTo(this)
                }
            }
        }
    }

}
