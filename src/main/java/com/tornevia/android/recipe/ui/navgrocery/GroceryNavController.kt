/*
 * Builds the models for the shopping list's recycler view with Epoxy from a list of view items:
 * loading, error and empty states, ingredient rows and group headers. Assigning items requests a
 * rebuild, and buildModels turns each item, in order, into one model. A spacer is added at the end
 * of long lists. Ingredient rows show the name and amount as styled text beside a checkbox. Row
 * clicks, checkbox changes and the checked header's button are all forwarded to the Callback the
 * owner supplies.
 */
package com.tornevia.android.recipe.ui.navgrocery

import android.content.Context
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyController
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.GroceryIngredient
import com.tornevia.android.recipe.databinding.ViewHolderIngredientBinding
import com.tornevia.android.recipe.ui.epoxy.EmptyEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.EpoxyViewItem
import com.tornevia.android.recipe.ui.epoxy.FailureEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.GroupHeaderEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.GroupHeaderWithIconButtonEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.LoadingEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.SpaceEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.ViewBindingKotlinModel

class GroceryNavController(
    private val context: Context,
    private val callback: Callback
) : EpoxyController() {
    /**
     * Starts with a single loading item, so the first build shows the loading state before any
     * data arrives. Every assignment requests a new build, even when the same list is assigned
     * again.
     */
    var items: List<EpoxyViewItem<GroceryIngredient>> = listOf(EpoxyViewItem.LoadingItem())
    set(value) {
        field = value
        requestModelBuild()
    }

    override fun buildModels() {
        items.forEach {
            when (it) {
                is EpoxyViewItem.LoadingItem -> {
                    LoadingEpoxyModel().id("state_loading").addTo(this)
                }
                is EpoxyViewItem.ErrorItem -> {
                    FailureEpoxyModel(it.msg).id("state_failure").addTo(this)
                }
                is EpoxyViewItem.EmptyItem -> {
                    EmptyEpoxyModel(image = R.drawable.ic_empty_cart).id("state_empty").addTo(this)
                }
                is EpoxyViewItem.DataItem<GroceryIngredient> -> {
                    val item = it.data
                    val isChecked = item.isChecked
                    // The model id joins the ingredient id with its checked state, so ticking
                    // ingredient 5 changes its id from "5_false" to "5_true". Epoxy then treats it
                    // as a different model rather than an update of the old one.
                    IngredientEpoxyModel(
                        context,
                        callback,
                        item,
                        isChecked,
                    )
                        .id("${item.id}_${item.isChecked}")
                        .addTo(this)
                }
                is EpoxyViewItem.HeaderItem -> {
                    // The header tag picks the header. "checked" gets a header with a more button
                    // that asks the callback for checked-item actions. "noName" gets the
                    // uncategorized title, formatted with an empty argument. Any other tag uses
                    // its msg as both the title and the id.
                    when(it.tag) {
                        "checked" -> {
                            GroupHeaderWithIconButtonEpoxyModel(
                                title = context.getString(R.string.shopping_list_checked_header),
                                iconId = R.drawable.ic_more_horiz_24,
                                onClick = {
                                    callback.showCheckedItemsActions()
                                }
                            ).id(it.tag).addTo(this)
                        }
                        "noName" -> {
                            GroupHeaderEpoxyModel(
                                title = context.getString(
                                    R.string.uncategorize, ""
                                )
                            ).id(it.tag).addTo(this)
                        }
                        else -> {
                            GroupHeaderEpoxyModel(it.msg).id(it.msg).addTo(this)

                        }
                    }
                }
            }
        }
        // The count includes headers and state items, so seven items of any kind add the bottom
        // spacer and six do not.
        if (items.size > 6) {
            SpaceEpoxyModel().id("bottom_space").addTo(this)
        }
    }

    /**
     * Being a data class, its equals and hashCode cover all four constructor values.
     */
    data class IngredientEpoxyModel(
        private val context: Context,
        private val callback: Callback,
        val item: GroceryIngredient,
        val isChecked: Boolean
    ) : ViewBindingKotlinModel<ViewHolderIngredientBinding>(R.layout.view_holder_ingredient) {
        override fun ViewHolderIngredientBinding.bind() {
            // A row click is forwarded only while the ingredient is unchecked; a checked row
            // reacts only through its checkbox.
            root.setOnClickListener {
                if (!item.isChecked) callback.onItemClick(item)
            }
            textViewName.text = buildText()
            // The state is set with no listener, so binding calls no onItemChecked.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = this@IngredientEpoxyModel.isChecked
            // A user toggle reports the bound item and its new state. The list here is not
            // changed, so the owner has to assign new items for the row to show the change.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                this@IngredientEpoxyModel.callback.onItemChecked(
                    this@IngredientEpoxyModel.item,
                    isChecked
                )
            }
        }

        /**
         * Checked rows use the disabled colour for both parts; unchecked rows use the primary
         * colour for the name and the secondary colour for the rest. For example, name "Flour",
         * quantity "2" and unit "cup" with no description give "Flour  " in full size, followed by
         * "2 cup" at 78% size.
         */
        private fun buildText(): SpannedString {
            val primaryColor: Int
            val secondaryColor: Int
            when (isChecked) {
                true -> {
                    primaryColor = ContextCompat.getColor(context, R.color.text_disable)
                    secondaryColor = primaryColor
                }
                else -> {
                    primaryColor = ContextCompat.getColor(context, R.color.text_primary)
                    secondaryColor = ContextCompat.getColor(context, R.color.text_secondary)
                }
            }
            return SpannableStringBuilder().apply {
                val primaryColorSpan = ForegroundColorSpan(primaryColor)
                // The builder is still empty here, so the name span starts at 0.
                var spanStart = this.length
                append(item.ingredientName)
                append("  ")
                setSpan(primaryColorSpan, spanStart, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                val size = RelativeSizeSpan(0.78F)
                val secondaryColorSpan = ForegroundColorSpan(secondaryColor)
                spanStart = this.length
                // A null quantity or unit adds nothing, but the space between them is still
                // appended, so both null leaves a single space.
                append(item.quantity ?: "")
                append(" ")
                append(item.unit ?: "")
                if (!item.description.isNullOrEmpty()) {
                    append("\n")
                    append(item.description)
                }

                // The colour span and the size span cover the same range, from the end of the
                // name's trailing spaces to the end of the text, description included.
                setSpan(secondaryColorSpan, spanStart, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(size, spanStart, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            }.let { SpannedString(it) }
        }
    }

    /**
     * Implemented by the owner of the controller, which receives row clicks, checkbox changes and
     * taps on the checked header's button.
     */
    interface Callback {
        fun onItemClick(item: GroceryIngredient)
        fun onItemChecked(item: GroceryIngredient, isChecked: Boolean)
        fun showCheckedItemsActions()
    }
}
