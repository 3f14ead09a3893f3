/*
 * Room data access for the ingredient lookup table and six tables that record removed recipe
 * groups, recipes, menus, plans, groceries and pantry ingredients. Each of the six record tables
 * has the same three calls: a batch insert, a read of every row, and a delete of every row. A
 * caller that needs the recorded rows has to read them before clearing, because each clear call
 * has no filter and empties its table.
 */
package com.tornevia.android.recipe.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.tornevia.android.recipe.data.model.DeletedGrocery
import com.tornevia.android.recipe.data.model.DeletedMainMenu
import com.tornevia.android.recipe.data.model.DeletedPantryIngredient
import com.tornevia.android.recipe.data.model.DeletedPlan
import com.tornevia.android.recipe.data.model.DeletedRecipe
import com.tornevia.android.recipe.data.model.DeletedRecipeGroup
import com.tornevia.android.recipe.data.model.Ingredient

@Dao
interface CommonDao {
    /**
     * Returns the SQLite row id of the new row. The default ABORT strategy makes a key that
     * already exists throw instead of overwriting the stored ingredient.
     */
    @Insert
    suspend fun insertIngredient(item: Ingredient): Long

    /**
     * Returns null when no ingredient has exactly this name. If several rows share the name, Room
     * returns only the first row the query yields.
     */
    @Query("select * from ingredient where name = :name")
    suspend fun getIngredientByName(name: String): Ingredient?

    @Query("delete from ingredient where id = :id")
    suspend fun deleteIngredient(id: String): Int

    /**
     * Every vararg item is written inside one transaction under the default ABORT strategy. One
     * key that already exists fails the call and rolls back the whole batch.
     */
    @Transaction
    @Insert
    suspend fun insertDeletedRecipeGroups(vararg items: DeletedRecipeGroup)

    @Query("select * from deleted_recipe_group")
    suspend fun getDeletedRecipeGroups(): List<DeletedRecipeGroup>

    /**
     * Unfiltered delete: every recorded group row goes, including rows inserted after the caller's
     * last read.
     */
    @Query("delete from deleted_recipe_group")
    suspend fun clearDeletedRecipeGroups()

    @Transaction
    @Insert
    suspend fun insertDeletedRecipes(vararg items: DeletedRecipe)

    @Query("select * from deleted_recipe")
    suspend fun getDeletedRecipes(): List<DeletedRecipe>

    @Query("delete from deleted_recipe")
    suspend fun clearDeletedRecipes()

    @Transaction
    @Insert
    suspend fun insertDeletedMenus(vararg items: DeletedMainMenu)

    @Query("select * from deleted_main_menu")
    suspend fun getDeletedMenus(): List<DeletedMainMenu>

    @Query("delete from deleted_main_menu")
    suspend fun clearDeletedMenus()

    @Transaction
    @Insert
    suspend fun insertDeletedPlans(vararg items: DeletedPlan)

    @Query("select * from deleted_plan")
    suspend fun getDeletedPlans(): List<DeletedPlan>

    @Query("delete from deleted_plan")
    suspend fun clearDeletedPlans()

    @Transaction
    @Insert
    suspend fun insertDeletedGroceries(vararg items: DeletedGrocery)

    @Query("select * from deleted_grocery")
    suspend fun getDeletedGroceries(): List<DeletedGrocery>

    @Query("delete from deleted_grocery")
    suspend fun clearDeletedGroceries()

    /**
     * Unlike the other five record tables, this one uses REPLACE. Recording the same pantry
     * ingredient key twice overwrites the earlier row instead of throwing.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDeletedPantryIngredients(vararg items: DeletedPantryIngredient)

    @Query("select * from deleted_pantry_ingredient")
    suspend fun getDeletedPantryIngredients(): List<DeletedPantryIngredient>

    @Query("delete from deleted_pantry_ingredient")
    suspend fun clearDeletedPantryIngredients()
}
