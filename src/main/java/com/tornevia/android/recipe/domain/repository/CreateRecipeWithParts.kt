/*
 * Builds a new recipe from the editor's temporary ingredients and steps. It writes the recipe row,
 * its ingredients, its steps, each step's ingredients and its group links through recipeDao, in
 * that order. Every row is tied to one freshly generated recipe id.
 */
package com.tornevia.android.recipe.domain.repository

import com.tornevia.android.recipe.data.RecipeDifficulty
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.data.model.RecipeGroupRecipesCrossRef
import com.tornevia.android.recipe.data.model.RecipeIngredient
import com.tornevia.android.recipe.data.model.RecipeStep
import com.tornevia.android.recipe.data.model.RecipeStepIngredient
import com.tornevia.android.recipe.ui.recipeeditor.model.TempIngredient
import com.tornevia.android.recipe.ui.recipeeditor.model.TempStep
import java.util.UUID

/**
 * Steps get stepIndex equal to their list position plus one, so three steps are stored as 1, 2 and
 * 3. An empty ingredient, step or group list passes an empty vararg to its DAO call.
 */
suspend fun RecipeRepository.createRecipeWithParts(
    name: String,
    headAvatar: String,
    description: String,
    prepTime: Int?,
    cookTime: Int?,
    resetTime: Int?,
    servings: Int,
    servingUnit: String,
    difficulty: RecipeDifficulty,
    sourceName: String,
    sourceUrl: String,
    tempIngredients: List<TempIngredient>,
    tempSteps: List<TempStep>,
    groupIds: List<UUID>
): Recipe {
    // This single random id is the recipe's key and the recipeId of every child row written below.
    val id = UUID.randomUUID()
    val recipe = Recipe(
        id = id,
        name = name,
        headAvatar = headAvatar,
        description = description,
        prepTime = prepTime,
        cookTime = cookTime,
        resetTime = resetTime,
        servings = servings,
        servingUnit = servingUnit,
        difficulty = difficulty,
        sourceName = sourceName,
        sourceUrl = sourceUrl
    )
    //1. head
    recipeDao.insertRecipe(recipe)
    //2. ingredients
    recipeDao.insertRecipeIngredients(
        *tempIngredients.map {
            // Each ingredient keeps the id it had in the editor rather than getting a new one.
            RecipeIngredient(
                id = it.id,
                recipeId = id,
                name = it.name,
                quantity = it.quantity,
                unit = it.unit,
            )
        }.toTypedArray()
    )
    //3. steps
    recipeDao.insertRecipeSteps(
        *tempSteps.mapIndexed { index, it ->
            RecipeStep(
                stepId = it.id,
                recipeId = id,
                stepIndex = index + 1,
                avatar = it.avatar,
                content = it.content
            )
        }.toTypedArray()
    )
    //4. step ingredients
    recipeDao.insertRecipeStepIngredients(
        *tempSteps.flatMap { step ->
            step.ingredients.map {
                // Each step's ingredients are flattened into rows that carry both the step id and
                // the recipe id, with the name, quantity, unit and avatar copied in. A step with
                // no ingredients adds no rows.
                RecipeStepIngredient(
                    id = it.id,
                    stepId = step.id,
                    ingredientName = it.name,
                    ingredientQuantity = it.quantity,
                    ingredientUnit = it.unit,
                    ingredientAvatar = it.avatar,
                    recipeId = id
                )
            }
        }.toTypedArray()
    )
    //5. add to groups
    recipeDao.recipeGroupAddRecipe(
        *groupIds.map {
            // One link row is built per group id.
            RecipeGroupRecipesCrossRef(
                groupId = it,
                recipeId = id
            )
        }.toTypedArray()
    )
    // Returns the Recipe built in memory, not a copy read back from the database.
    return recipe
}
