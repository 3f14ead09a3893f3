/*
 * Deletes a recipe group if it exists, after saving its name and creation time as a
 * DeletedRecipeGroup.
 */
package com.tornevia.android.recipe.domain.repository

import com.tornevia.android.recipe.data.model.DeletedRecipeGroup
import java.util.UUID

/**
 * Returns null when no group matches. Otherwise it returns the result of deleteRecipeGroup.
 */
suspend fun RecipeRepository.deleteRecipeGroupRecord(groupId: UUID): Int? =
    recipeDao.getRecipeGroup(groupId.toString())?.let {
        commonDao.insertDeletedRecipeGroups(
            DeletedRecipeGroup(id = groupId, name = it.name, createTime = it.createTime)
        )
        // The group is cleared before its own row is deleted.
        recipeDao.clearRecipeGroup(groupId.toString())
        recipeDao.deleteRecipeGroup(groupId.toString())
    }
