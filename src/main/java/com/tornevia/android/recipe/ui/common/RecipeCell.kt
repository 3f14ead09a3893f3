/*
 * An Epoxy model for a recipe card. Each bind loads the head image with Glide, fills in the title,
 * source and formatted creation date, and sets both click listeners again so that a recycled view
 * reports this model's recipe.
 */
package com.tornevia.android.recipe.ui.common

import com.bumptech.glide.Glide
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.databinding.RecipeCellBinding
import com.tornevia.android.recipe.domain.Utils
import com.tornevia.android.recipe.ui.epoxy.ViewBindingKotlinModel

/** A recipe card: picture, name, source and date; the button opens the "add to" sheet. */
data class RecipeCell(
    val recipe: Recipe,
    val onClickRecipeCard: (Recipe) -> Unit,
    val onClickButton: (Recipe) -> Unit
) : ViewBindingKotlinModel<RecipeCellBinding>(R.layout.recipe_cell) {

    override fun RecipeCellBinding.bind() {
        Glide.with(root.context).load(recipe.headAvatar).into(avatar)
        title.text = recipe.name
        // A null source is shown as empty text, so a recycled view keeps no old source.
        source.text = recipe.sourceName ?: ""
        time.text = Utils.toSimpleString(recipe.createTime, "yyyy.MM.dd")
        card.setOnClickListener { onClickRecipeCard(recipe) }
        button.setOnClickListener { onClickButton(recipe) }
    }
}
