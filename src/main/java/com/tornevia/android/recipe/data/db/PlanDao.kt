/*
 * Room data access for plan rows addressed by a Long day and ordered by position within a day. It
 * inserts, updates and deletes rows, clears or reads whole days, and groups the rows of chosen
 * days by recipe into comma-joined day and position strings. None of these queries filter by menu.
 */
package com.tornevia.android.recipe.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.tornevia.android.recipe.data.model.Plan
import com.tornevia.android.recipe.data.model.PlanGroupByRecipeId
import com.tornevia.android.recipe.data.model.PlanWithRecipe

@Dao
interface PlanDao {
    /**
     * ABORT makes a key that already exists throw. Inside the transaction, this rolls back the
     * whole vararg batch.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertPlanItem(vararg items: Plan)

    @Transaction
    @Update
    suspend fun updatePlanItems(vararg items: Plan)

    @Transaction
    @Delete
    suspend fun deletePlanItems(vararg items: Plan)

    @Query("delete from plan where recipe_id = :id")
    suspend fun deleteRecipeById(id: String)

    /**
     * Deletes the rows on the listed days for every menu. An empty list deletes nothing.
     */
    @Query("delete from plan where day in (:days)")
    suspend fun clearPlan(days: List<Long>)

    @Query("select * from plan where day = :day order by position")
    suspend fun getRecipesByDay(day: Long): List<PlanWithRecipe>

    @Query(
        """
        select g.recipe_id
        , group_concat(g.day) as days
        , group_concat(g.position) as positions
        from plan as g
        where g.day in (:days)
        group by g.recipe_id
        order by min(g.day) asc""")
    /**
     * One row per recipe, with its days and positions comma-joined. Recipes are ordered by their
     * earliest listed day, so a recipe planned on days 5 and 2 sorts as day 2.
     */
    suspend fun getPlanGroupByRecipeId(days: List<Long>): List<PlanGroupByRecipeId>

    @Query("select * from plan")
    suspend fun getPlans(): List<Plan>

    @Query("select * from plan where day in (:days)")
    suspend fun getPlansByDays(days: List<Long>): List<Plan>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertPlans(vararg items: Plan)

    /**
     * Deletes by id. An empty list deletes nothing.
     */
    @Query("delete from plan where id in (:ids)")
    suspend fun deletePlans(ids: List<String>)
}
