/*
 * Turns one screen state into the rows of a recipe list built with Epoxy. Setting `item` or
 * `servings` calls requestModelBuild, and buildModels reads both each time. A loading, failure or
 * empty state gives a single row. Loaded data gives a header, an optional difficulty row, a time
 * row, an optional ingredients block scaled to `servings`, a title and a body for each step, and a
 * bottom spacer. The nested data classes are the row models: each fills a view-binding layout from
 * its fields and sends taps back to the host through Callback.
 */
package com.tornevia.android.recipe.ui.navrecipe.recipe

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyController
import com.bumptech.glide.Glide
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.RecipeDifficulty
import com.tornevia.android.recipe.data.model.RecipeStepWithIngredients
import com.tornevia.android.recipe.databinding.IngredientCellBinding
import com.tornevia.android.recipe.databinding.RecipeDifficultCellBinding
import com.tornevia.android.recipe.databinding.RecipeHeaderCellBinding
import com.tornevia.android.recipe.databinding.RecipeIngredientsHeaderCellBinding
import com.tornevia.android.recipe.databinding.RecipeStepCellBinding
import com.tornevia.android.recipe.databinding.RecipeStepHeaderCellBinding
import com.tornevia.android.recipe.databinding.RecipeTimeCellBinding
import com.tornevia.android.recipe.domain.Utils
import com.tornevia.android.recipe.ui.epoxy.EmptyEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.EpoxyViewItem
import com.tornevia.android.recipe.ui.epoxy.FailureEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.LoadingEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.SpaceEpoxyModel
import com.tornevia.android.recipe.ui.epoxy.ViewBindingKotlinModel

class RecipeController(val context: Context, val callback: Callback) : EpoxyController() {

    /**
     * Actions handled by the screen that owns this controller, invoked from the failure row, the
     * serving buttons and the source label.
     */
    interface Callback {
        fun retry()
        /**
         * Receives a change, not a total: the ingredients header sends -1 or +1, and the host must
         * work out and set the new `servings`.
         */
        fun updateServing(num: Int)
        fun onSiteClicked(siteName: String, siteUrl: String)
    }

    /**
     * The serving count to display and scale to. A value of 0 hides the serving controls and leads
     * to a scaling factor of 0.0, which IngredientCell treats as showing the stored quantity
     * unscaled.
     */
    var servings: Int = 0
        set(value) {
            field = value
            requestModelBuild()
        }

    /**
     * Starts as LoadingItem, so the first build shows the loading row until the host sets the real
     * state.
     */
    var item: EpoxyViewItem<RecipeViewModel.ViewModelRecipe> = EpoxyViewItem.LoadingItem()
        set(value) {
            field = value
            requestModelBuild()
        }

    /**
     * Epoxy runs this after requestModelBuild. Each branch adds rows under fixed string ids so
     * that rows can be matched between one build and the next.
     */
    override fun buildModels() {
        when (item) {
            is EpoxyViewItem.LoadingItem -> {
                LoadingEpoxyModel().id("state_loading").addTo(this)
            }
            is EpoxyViewItem.ErrorItem -> {
                // An explicit cast is needed because `item` is a mutable property with a custom
                // setter, so Kotlin cannot smart-cast it inside the `when`.
                val errorItem = item as EpoxyViewItem.ErrorItem
                FailureEpoxyModel(
                    text = errorItem.msg,
                    retryHandler = callback::retry
                ).id("state_failure").addTo(this)
            }
            is EpoxyViewItem.EmptyItem -> {
                EmptyEpoxyModel().id("state_empty").addTo(this)
            }
            is EpoxyViewItem.HeaderItem -> {}
            is EpoxyViewItem.DataItem -> {
                val dataItem = item as EpoxyViewItem.DataItem<RecipeViewModel.ViewModelRecipe>
                // Inside this block `this` is the loaded data, so `recipe`, `ingredients` and
                // `steps` come from it, and each row must be added with this@RecipeController.
                with(dataItem.data) {
                    HeaderCell(
                        avatar = recipe.headAvatar,
                        title = recipe.name,
                        desc = recipe.description,
                        siteName = recipe.sourceName,
                        siteUrl = recipe.sourceUrl,
                        onSiteClick = callback::onSiteClicked
                    ).id("header").addTo(this@RecipeController)

                    // This check guards the `!!` below; recipes without a difficulty simply get no
                    // difficulty row.
                    if (recipe.difficulty != null) {
                        DifficultCell(
                            difficult = recipe.difficulty!!
                        ).id("difficult_cell").addTo(this@RecipeController)
                    }
                    // Missing times become 0, which shows as 0 minutes with an empty bar rather
                    // than hiding the row.
                    TimeCell(
                        prep = recipe.prepTime ?: 0,
                        cook = recipe.cookTime ?: 0,
                        reset = recipe.resetTime ?: 0
                    ).id("time").addTo(this@RecipeController)

                    // The serving controls and the ingredient rows are skipped together when the
                    // recipe has no ingredients.
                    if (ingredients.size > 0) {
                        IngredientsHeaderCell(
                            serving = servings,
                            unit = recipe.servingUnit,
                            callback = callback
                        ).id("ingredients_header").addTo(this@RecipeController)
                        /**
                         * When original serving is not zero, we need to multiplying the scaling factor
                         * When original serving is 0, we dont know how much the ingredients need so the scaling factor is only servings
                         */
                        val factor =
                            if (recipe.servings > 0) servings.toDouble() / recipe.servings else servings.toDouble()
                        // Worked example of the factor: recipe.servings 4 and servings 6 give 1.5,
                        // so a quantity of "2" shows as 3. When recipe.servings is 0 and servings
                        // is 3, the factor is 3.0. Ingredient ids must stay unique within one
                        // build, as Epoxy requires.
                        ingredients.forEach { data ->
                            IngredientCell(
                                factor,
                                data.name,
                                data.quantity,
                                data.unit
                            )
                                .id(data.id.toString())
                                .addTo(this@RecipeController)
                        }
                    }
                    // Step titles count from one over the total, so index 0 of 5 steps passes
                    // "1/5" into R.string.step_num. Header ids use the index and body ids use
                    // stepId.
                    steps.forEachIndexed { index, data ->
                        StepHeaderCell(
                            title = context.getString(
                                R.string.step_num,
                                "${index + 1}/${steps.size}"
                            ),
                        ).id("step_header_$index").addTo(this@RecipeController)
                        StepCell(data).id(data.step.stepId.toString()).addTo(this@RecipeController)

                    }
                    // add space at the bottom
                    SpaceEpoxyModel().id("bottom_space").addTo(this@RecipeController)
                }
            }
        }
    }

    /**
     * The source label shows only when siteName is set, and a tap reaches the callback only when
     * siteUrl is also set.
     */
    data class HeaderCell(
        val avatar: String? = null,
        val title: String? = null,
        val desc: String? = null,
        val siteName: String? = null,
        val siteUrl: String? = null,
        val onSiteClick: (String, String) -> Unit
    ) : ViewBindingKotlinModel<RecipeHeaderCellBinding>(R.layout.recipe_header_cell) {
        override fun RecipeHeaderCellBinding.bind() {
            // Glide shows a solid placeholder colour while the avatar loads, or instead of it when
            // it cannot be loaded.
            Glide.with(root.context)
                .load(avatar)
                .placeholder(
                    ColorDrawable(
                        ContextCompat.getColor(
                            root.context,
                            R.color.color_image_placeholder_background
                        )
                    )
                )
                .into(appBarImage)
            textViewTitle.text = title
            textViewDesc.text = desc
            textViewSite.text = siteName
            textViewSite.isVisible = siteName != null
            textViewSite.setOnClickListener {
                if (siteName != null && siteUrl != null) onSiteClick(siteName, siteUrl)
            }
        }
    }

    data class DifficultCell(
        val difficult: RecipeDifficulty
    ) : ViewBindingKotlinModel<RecipeDifficultCellBinding>(R.layout.recipe_difficult_cell) {
        override fun RecipeDifficultCellBinding.bind() {
            // This `when` is an expression with no else branch, so every RecipeDifficulty value
            // must be mapped to a string for the code to compile.
            textViewDifficult.text = when (difficult) {
                RecipeDifficulty.Easy -> root.context.getString(R.string.difficult_level1)
                RecipeDifficulty.Medium -> root.context.getString(R.string.difficult_level2)
                RecipeDifficulty.Hard -> root.context.getString(R.string.difficult_level3)
            }
        }
    }

    data class TimeCell(
        private val prep: Int,
        val cook: Int,
        val reset: Int
    ) : ViewBindingKotlinModel<RecipeTimeCellBinding>(R.layout.recipe_time_cell) {
        override fun RecipeTimeCellBinding.bind() {
            textViewPrepTime.text = formatMinutes(prep)
            barPrep.progress = minutesToProgress(prep)
            textViewCookTime.text = formatMinutes(cook)
            barCook.progress = minutesToProgress(cook)
            textViewResetTime.text = formatMinutes(reset)
            barReset.progress = minutesToProgress(reset)
        }

        private fun formatMinutes(minutes: Int): String {
            // Called only from bind, where the binding's root gives a context for the minute
            // suffix, for example "15" plus R.string.minute.
            return "$minutes${viewBinding.root.context.getString(R.string.minute)}"
        }

        /**
         * Maps minutes onto a bar where 60 minutes or more is full: 45 gives 75, 20 gives 33 after
         * truncation, and 90 is capped at 100.
         */
        private fun minutesToProgress(minutes: Int): Int {
            return if (minutes >= 60) 100 else {
                (minutes / 60.0 * 100).toInt()
            }
        }

    }

    data class IngredientsHeaderCell(
        val serving: Int,
        val unit: String?,
        val callback: Callback
    ) : ViewBindingKotlinModel<RecipeIngredientsHeaderCellBinding>(R.layout.recipe_ingredients_header_cell) {
        override fun RecipeIngredientsHeaderCellBinding.bind() {
            // A null unit falls back to the first entry of R.array.serving_unit.
            val safeUnit = unit ?: root.context.resources.getStringArray(R.array.serving_unit)[0]
            // With a serving count of 0 the count and both buttons are hidden. Their click
            // listeners are still attached below.
            if (serving == 0) {
                textViewServing.isVisible = false
                buttonServingMinus.isVisible = false
                buttonServingPlus.isVisible = false
            } else {
                textViewServing.isVisible = true
                textViewServing.text = "${serving} $safeUnit"
                buttonServingMinus.isVisible = true
                buttonServingPlus.isVisible = true
            }
            buttonServingMinus.setOnClickListener {
                callback.updateServing(-1)
            }
            buttonServingPlus.setOnClickListener {
                callback.updateServing(1)
            }
        }
    }

    data class IngredientCell(
        val factor: Double = 0.0,
        val name: String?,
        val quantity: String?,
        val unit: String?
    ) : ViewBindingKotlinModel<IngredientCellBinding>(R.layout.ingredient_cell) {
        override fun IngredientCellBinding.bind() {
            textViewName.text = name
            // Quantities that do not parse as a number, such as free text, are shown as they are,
            // followed by the unit, and are never scaled.
            val numQuantity = quantity?.toDoubleOrNull()
            if (numQuantity == null) {
                // cant parse as number
                textViewUnit.text = "${quantity ?: ""} ${unit ?: ""}"
            } else {
                // A factor of exactly 0.0 means no scaling, which matches what buildModels
                // produces when `servings` is 0.
                val servedQuantity = if (factor == 0.0) numQuantity else numQuantity * factor
                // The returned triple is used as the whole part, the numerator and the
                // denominator. A numerator of 0 means there is no fractional part to draw.
                val (whole, upper, lower) = Utils.convertDecimalToFraction(servedQuantity)
                val ssb = SpannableStringBuilder()
                // A zero whole part is left out, so a quantity shown as a half is only the
                // fraction. If both parts are empty, the text is just a space and the unit.
                if (whole > 0) ssb.append("$whole ")
                if (upper != 0) {
                    // The fraction is built from HTML superscript and subscript around a fraction
                    // slash. `start` is recorded before the append so that the 0.96 size span
                    // covers only the fraction.
                    val fracSize = RelativeSizeSpan(0.96f)
                    val start = ssb.length
                    ssb.append(
                        HtmlCompat.fromHtml(
                            "<sup>$upper</sup>&frasl;<sub>$lower</sub>",
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        )
                    )
                    ssb.setSpan(fracSize, start, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                // The unit is appended to the builder, so the sup/sub and size spans are kept.
                textViewUnit.text = if (unit == null) ssb else ssb.append(" $unit")
            }
        }
    }

    data class StepHeaderCell(
        val title: String?
    ) : ViewBindingKotlinModel<RecipeStepHeaderCellBinding>(R.layout.recipe_step_header_cell) {
        override fun RecipeStepHeaderCellBinding.bind() {
            textView.text = title
        }
    }

    data class StepCell(
        val step: RecipeStepWithIngredients
    ) : ViewBindingKotlinModel<RecipeStepCellBinding>(R.layout.recipe_step_cell) {
        override fun RecipeStepCellBinding.bind() {
            // Steps with a null or empty avatar hide the image view entirely.
            if (step.step.avatar.isNullOrEmpty()) {
                avatar.isVisible = false
            } else {
                avatar.isVisible = true
                // The suffix test is case-sensitive. Only a lowercase ".gif" URL is loaded with
                // asGif so that it animates; anything else goes through the plain image load.
                if (step.step.avatar!!.endsWith(".gif")) {
                    Glide.with(root.context)
                        .asGif().load(step.step.avatar)
                        .placeholder(
                            ColorDrawable(
                                ContextCompat.getColor(
                                    root.context,
                                    R.color.color_image_placeholder_background
                                )
                            )
                        )
                        .into(avatar)
                } else {
                    Glide.with(root.context)
                        .load(step.step.avatar)
                        .placeholder(
                            ColorDrawable(
                                ContextCompat.getColor(
                                    root.context,
                                    R.color.color_image_placeholder_background
                                )
                            )
                        )
                        .into(avatar)
                }
            }

            // Each step ingredient becomes quantity and unit with no space between them, then the
            // name, and entries are joined with " - ". For example, 200, g and flour plus 2, no
            // unit and eggs give "200g flour - 2 eggs".
            if (step.ingredients.isNotEmpty()) {
                imageViewIcon.isVisible = true
                textViewIngredient.isVisible = true
                textViewIngredient.text =
                    step.ingredients.joinToString(separator = " - ") { "${it.ingredientQuantity ?: ""}${it.ingredientUnit ?: ""} ${it.ingredientName}" }
            } else {
                imageViewIcon.isVisible = false
                textViewIngredient.isVisible = false
            }
            imageViewIcon.isVisible = step.ingredients.isEmpty().not()
            textViewDesc.text = step.step.content
        }

    }
}
