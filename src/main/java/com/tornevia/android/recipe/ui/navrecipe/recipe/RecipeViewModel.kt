/*
 * Loads one recipe by id and publishes it through result as an EpoxyViewItem. Result is Loading at
 * first, Empty when no recipe has that id, Data with its ingredients and steps, or Error when a
 * repository call throws. servings is copied from the loaded recipe. deleteRecipe marks the recipe
 * inactive rather than removing its rows.
 */
package com.tornevia.android.recipe.ui.navrecipe.recipe

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.data.model.RecipeIngredient
import com.tornevia.android.recipe.data.model.RecipeStepWithIngredients
import com.tornevia.android.recipe.domain.repository.MenuRepository
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.RecipeMoveViewModel
import com.tornevia.android.recipe.ui.epoxy.EpoxyViewItem
import java.util.UUID
import kotlinx.coroutines.launch

/** One recipe with its ingredients and steps (in step order) for the recipe page. */
class RecipeViewModel(
    private val recipeId: UUID,
    private val recipeRepository: RecipeRepository,
    menuRepository: MenuRepository
) : RecipeMoveViewModel(recipeRepository, menuRepository) {

    data class ViewModelRecipe(
        val recipe: Recipe,
        val ingredients: List<RecipeIngredient>,
        val steps: List<RecipeStepWithIngredients>
    )

    /**
     * Starts as Loading so observers have a state before the first read finishes.
     */
    private val _result = MutableLiveData<EpoxyViewItem<ViewModelRecipe>>(EpoxyViewItem.LoadingItem())
    val result: LiveData<EpoxyViewItem<ViewModelRecipe>> get() = _result
    var servings: Int? = null
        private set

    init {
        doInit()
    }

    /**
     * Public so the screen can load again; each call starts a new load that overwrites result.
     */
    fun doInit() {
        viewModelScope.launch {
            try {
                val recipe = recipeRepository.getRecipe(recipeId)
                if (recipe == null) {
                    _result.value = EpoxyViewItem.EmptyItem()
                    // servings stays null when the recipe is missing.
                    return@launch
                }
                val data = ViewModelRecipe(
                    recipe,
                    recipeRepository.getRecipeIngredients(recipeId),
                    recipeRepository.getRecipeSteps(recipeId).sortedBy { it.step.stepIndex }
                )
                // Set before result is posted, so an observer reacting to the data already sees
                // servings.
                servings = recipe.servings
                _result.value = EpoxyViewItem.DataItem(data)
            } catch (e: Exception) {
                // The exception message may be null, and ErrorItem receives it as it is.
                _result.value = EpoxyViewItem.ErrorItem(e.message)
            }
        }
    }

    /**
     * Marks the recipe inactive, which moves it to the recycle bin, and reports under TAG_DELETE.
     */
    fun deleteRecipe(id: UUID) = launchWithResult(TAG_DELETE) { recipeRepository.activeRecipe(id, false) }

    companion object {
        const val TAG_DELETE = "TAG_DELETE"
    }
}
