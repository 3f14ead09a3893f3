/*
 * Keeps the meal-plan rows through planDao, running each call on the background dispatcher. Every
 * deletion writes one DeletedPlan per row in the same transaction as the removal. clearPlan sends
 * the rows of the given days through that same path, so they are recorded too.
 */
package com.tornevia.android.recipe.domain.repository

import androidx.room.withTransaction
import com.tornevia.android.recipe.data.db.RecipeDatabase
import com.tornevia.android.recipe.data.model.DeletedPlan
import com.tornevia.android.recipe.data.model.Plan
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The meal plan: recipes on calendar days (day = the day's epoch millis). Removed rows are
 * recorded as DeletedPlan for the sync.
 */
class PlanRepository(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val database: RecipeDatabase,
) {
    private val planDao by lazy { database.planDao() }
    private val commonDao by lazy { database.commonDao() }

    suspend fun getRecipesByDay(day: Long) = withContext(backgroundDispatcher) { planDao.getRecipesByDay(day) }

    suspend fun getPlanGroupByRecipeId(days: List<Long>) = withContext(backgroundDispatcher) {
        planDao.getPlanGroupByRecipeId(days)
    }

    suspend fun insertPlanItems(vararg items: Plan) = withContext(backgroundDispatcher) {
        planDao.insertPlanItem(*items)
    }

    suspend fun updatePlanItems(vararg items: Plan) = withContext(backgroundDispatcher) {
        planDao.updatePlanItems(*items)
    }

    suspend fun deletePlanItems(vararg items: Plan) = withContext(backgroundDispatcher) {
        database.withTransaction {
            // Each tombstone copies the row's id, day, recipe id and dish type.
            commonDao.insertDeletedPlans(*items.map { DeletedPlan(it.id, it.day, it.recipeId, it.dishType) }.toTypedArray())
            planDao.deletePlanItems(*items)
        }
    }

    suspend fun clearPlan(days: List<Long>) = withContext(backgroundDispatcher) {
        database.withTransaction {
            // The read and the deletion happen in one transaction, so the removal and its
            // tombstones commit or roll back together.
            deletePlanItems(*planDao.getPlansByDays(days).toTypedArray())
        }
    }
}
