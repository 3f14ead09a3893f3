/*
 * Renders the pantry list as Epoxy models, choosing a loading, empty, failure, header or
 * ingredient row for each wrapped item. The host assigns `items`, which rebuilds the models; row
 * clicks and retry taps go back through the `Callback` given to the constructor. Each ingredient
 * row binds a styled name and detail text, plus optional purchase and expiry lines and an expired
 * flag.
 */
package com.tornevia.android.recipe.ui.navpantry

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.PantryIngredient
import com.tornevia.android.recipe.databinding.ViewHolderPantryIngredientBinding
import com.tornevia.android.recipe.domain.Utils.toSimpleString
import com.tornevia.android.recipe.ui.epoxy.EmptyEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.EpoxyViewItem
import com.tornevia.android.recipe.ui.epoxy.FailureEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.GroupHeaderEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.LoadingEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.SpaceEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.ViewBindingKotlinModel
import java.util.Calendar

class PantryNavController(private val callback: Callback) : EpoxyController() {
    interface Callback {
        fun onItemClick(item: PantryIngredient)
        fun retryHandler()
    }

    /**
     * Starts as a single loading item, so the first build shows the loading state until real data
     * is assigned. Each assignment, even of an equal list, requests a new model build.
     */
    var items: List<EpoxyViewItem<PantryIngredient>> = listOf(EpoxyViewItem.LoadingItem())
        set(value) {
            field = value
            requestModelBuild()
        }

    override fun buildModels() {
        // Models are added in list order, so headers must already sit in front of their group's
        // data items.
        items.forEach {
            when (it) {
                is EpoxyViewItem.LoadingItem -> {
                    LoadingEpoxyModel().id("state_loading").addTo(this)
                }
                is EpoxyViewItem.EmptyItem -> {
                    EmptyEpoxyModel(image = R.drawable.ic_undraw_empty_xct9)
                        .id("state_empty").addTo(this)
                }
                is EpoxyViewItem.ErrorItem -> {
                    FailureEpoxyModel(it.msg) { callback.retryHandler() }
                        .id("state_failure").addTo(this)
                }
                is EpoxyViewItem.DataItem -> {
                    // The row id comes from the ingredient id, which lets Epoxy match the same
                    // ingredient across rebuilds and animate only what changed.
                    PantryIngredientEpoxyModel(it.data, callback).id(it.data.id.toString())
                        .addTo(this)
                }
                is EpoxyViewItem.HeaderItem -> {
                    // The header text doubles as the model id, so each header needs distinct text.
                    GroupHeaderEpoxyModel(it.msg).id(it.msg).addTo(this)
                }
            }
        }
        // The count includes headers and state items; seven entries add the spacer after the last
        // row, six add none.
        if (items.size > 6) {
            SpaceEpoxyModel().id("bottom_space").addTo(this)
        }
    }

    /**
     * Being a data class gives equality over the ingredient and callback, which Epoxy's diffing
     * uses to decide whether a row must be rebound.
     */
    data class PantryIngredientEpoxyModel(val pantryIngredient: PantryIngredient,
                                          val callback: Callback)
        : ViewBindingKotlinModel<ViewHolderPantryIngredientBinding>(R.layout.view_holder_pantry_ingredient) {
        override fun ViewHolderPantryIngredientBinding.bind() {
            root.setOnClickListener {
                callback.onItemClick(pantryIngredient)
            }
            val colorTitle = root.context.getColor(R.color.text_primary)
            val colorDetail = root.context.getColor(R.color.text_secondary)
            // Builds one text: the name in the primary color followed by two spaces, then
            // quantity, unit and description in the secondary color at 80% size.
            val nameString = SpannableStringBuilder().apply {
                val startTitle = this.length
                append(pantryIngredient.name)
                append("  ")
                setSpan(ForegroundColorSpan(colorTitle),
                    startTitle,
                    this.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                val startDetail = this.length
                // A null quantity or unit appends nothing, so quantity "2" with no unit yields "2
                // ".
                append(pantryIngredient.quantity ?: "")
                append(" ")
                append(pantryIngredient.unit ?: "")
                // The description goes on its own line, and only when it has text.
                if (!pantryIngredient.description.isNullOrEmpty()) {
                    append("\n")
                    append(pantryIngredient.description)
                }
                setSpan(ForegroundColorSpan(colorDetail),
                    startDetail,
                    this.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(RelativeSizeSpan(0.8f),
                    startDetail,
                    this.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            textName.text = SpannedString(nameString)
            // Visibility is set in both branches because recycled views keep the previous row's
            // state.
            if (pantryIngredient.purchaseDate != null) {
                textCreateTime.visibility = View.VISIBLE
                textCreateTime.text = root.context.getString(
                    R.string.pantry_create,
                    pantryIngredient.purchaseDate!!.toSimpleString()
                )
            } else {
                textCreateTime.visibility = View.GONE
            }
            if (pantryIngredient.expireDate != null) {
                textExpireTime.text = root.context.getString(
                    R.string.pantry_expire,
                    pantryIngredient.expireDate!!.toSimpleString()
                )
                textExpireTime.visibility = View.VISIBLE
                // The flag shows only when the current instant is strictly after `expireDate`; the
                // time of day is part of the comparison.
                val now = Calendar.getInstance().time
                textExpiredFlag.visibility =
                    if (now > pantryIngredient.expireDate!!) View.VISIBLE else View.GONE
            } else {
                textExpireTime.visibility = View.GONE
                textExpiredFlag.visibility = View.GONE
            }
        }
    }
}
