/*
 * Runs recipe-group creation and the new-recipe limit check in viewModelScope. Each outcome is
 * reported through BaseViewModel's sendSuccessResult or sendFailureResult, tagged with a companion
 * constant.
 */
package com.tornevia.android.recipe.ui.navrecipe

import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.data.model.RecipeGroup
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import kotlinx.coroutines.launch
import java.util.UUID

class RecipeNavViewModel(
    private val recipeRepository: RecipeRepository) : BaseViewModel() {

    fun createRecipeGroup(groupName: String) {
        viewModelScope.launch {
            try {
                // Each group gets a fresh random UUID, so groups with the same name still get
                // distinct ids.
                val group = RecipeGroup(UUID.randomUUID(),groupName)
                recipeRepository.insertRecipeGroup(group)
                sendSuccessResult(null, TAG_CREATE_GROUP)
            } catch (e: Exception) {
                sendFailureResult(e, TAG_CREATE_GROUP)
            }
        }
    }

    fun createRecipe() {
        viewModelScope.launch {
            try {
                val recipeCount = recipeRepository.getRecipesCount()
                val maxRecipeCount = 30
                // With 30 as the limit, a count of 29 lets creation go ahead, while 30 or more is
                // refused with a null cause.
                if (recipeCount >= maxRecipeCount) {
                    sendFailureResult(null, MAX_RECIPE_COUNT)
                } else {
                    sendSuccessResult(null, CREATE_RECIPE)
                }
            } catch (e: Exception) {
                // A failure reading the count is reported under the same MAX_RECIPE_COUNT tag, but
                // with the exception attached instead of null.
                sendFailureResult(e, MAX_RECIPE_COUNT)
            }
        }
    }

    companion object {
        const val TAG_CREATE_GROUP = "TAG_CREATE_GROUP"
        const val MAX_RECIPE_COUNT = "maxRecipeCount"
        const val CREATE_RECIPE = "createRecipe"
    }
}
