/*
 * Removes a recipe by id, along with its step ingredients, steps, ingredients, group links, menu
 * entries and plan entries.
 */
package com.tornevia.android.recipe.domain.repository

import com.tornevia.android.recipe.data.model.DeletedRecipe
import java.util.UUID

suspend fun RecipeRepository.deleteRecipeAndParts(id: UUID) {
    // The recipe is recorded as a DeletedRecipe only if it exists, but the deletes below run
    // either way.
    recipeDao.getRecipe(id.toString())?.also {
        commonDao.insertDeletedRecipes(DeletedRecipe(it.id))
    }
    recipeDao.deleteRecipeStepIngredients(id.toString())
    recipeDao.deleteRecipeSteps(id.toString())
    recipeDao.deleteRecipeIngredients(id.toString())
    recipeDao.deleteRecipeFromGroup(id.toString())
    recipeDao.deleteRecipe(id.toString())
    database.menuDao().deleteRecipeById(id.toString())
    database.planDao().deleteRecipeById(id.toString())
}
