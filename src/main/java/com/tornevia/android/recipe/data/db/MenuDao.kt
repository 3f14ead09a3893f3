/*
 * Room data access for menus and for the plan table, which links a menu to recipes with a day and
 * a position. MenuRecipeCrossRef values are written into plan through entity = Plan::class, so
 * Room maps their fields onto plan columns. Several reads carry @SkipQueryVerification, which
 * means Room does not check their SQL or columns at build time and any mismatch appears only when
 * the query runs. The grouped reads fold a recipe's plan rows into comma-joined day and position
 * strings.
 */
package com.tornevia.android.recipe.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.SkipQueryVerification
import androidx.room.Transaction
import androidx.room.Update
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.data.model.MenuRecipe
import com.tornevia.android.recipe.data.model.MenuRecipeCrossRef
import com.tornevia.android.recipe.data.model.Plan
import com.tornevia.android.recipe.data.model.PlanGroupByRecipeId
import kotlinx.coroutines.flow.Flow
import java.util.UUID

@Dao
interface MenuDao {
    @Query("select * from menu")
    fun getMenusFlow(): Flow<List<MainMenu>>

    @Query("select * from menu where id = :id")
    suspend fun getMenu(id: String): MainMenu?

    @Query("select * from menu")
    suspend fun getAllMenus(): List<MainMenu>

    /**
     * IGNORE skips any menu whose key already exists. The returned list holds one row id per item,
     * with -1 for each item that was skipped.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertMenus(vararg items: MainMenu): List<Long>

    @Delete
    suspend fun deleteMenus(vararg items: MainMenu)

    @Query("delete from menu where id = :menuId")
    suspend fun deleteMenu(menuId: String)

    @Update
    suspend fun updateMenus(vararg items: MainMenu)

    /**
     * Removes the recipe from every menu's plan. It deletes plan rows only, not the recipe row.
     */
    @Query("delete from plan where recipe_id = :id")
    suspend fun deleteRecipeById(id: String)

    @SkipQueryVerification
    @Query(
        "select distinct m.menu_id, r.* from recipes as r " +
                "inner join plan as m on r.id = m.recipe_id " +
                "where m.menu_id = :menuId " +
                "order by r.name asc"
    )
    /**
     * A recipe planned on several days has several plan rows, but the day and position columns are
     * not selected. Those rows are therefore identical, and distinct collapses them into one
     * result per recipe, ordered by recipe name.
     */
    suspend fun getMenuRecipes(menuId: String): List<MenuRecipe>

    @SkipQueryVerification
    @Transaction
    @Query(
        "select distinct m.menu_id, m.recipe_id, m.position from recipes as r " +
                "inner join plan as m on r.id = m.recipe_id " +
                "where m.day = :day and m.menu_id = :menuId " +
                "order by m.position asc"
    )
    /**
     * Only rows for the given menu and day are returned, ordered by their position within that
     * day.
     */
    suspend fun getMenuRecipesByDay(menuId: String, day: Int): List<MenuRecipe>

    /**
     * IGNORE leaves an existing plan row with the same key untouched, without any error.
     */
    @Transaction
    @Insert(entity = Plan::class, onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertRecipes(vararg items: MenuRecipeCrossRef)

    /**
     * Room deletes plan rows whose primary key matches the key fields taken from each cross-ref.
     */
    @Transaction
    @Delete(entity = Plan::class)
    suspend fun deleteRecipes(vararg items: MenuRecipeCrossRef)

    @SkipQueryVerification
    @Query(
        "select distinct m.menu_id, r.recipe_id, r.position from plan as r " +
                "inner join menu as m on r.menu_id = m.id " +
                "where r.menu_id = :menuId"
    )
    /**
     * The inner join with menu drops plan rows whose menu_id has no menu row.
     */
    suspend fun getMenuRecipesCrossRef(menuId: String): List<MenuRecipeCrossRef>

    @SkipQueryVerification
    @Query("select menu_id, recipe_id, position from plan")
    suspend fun getMenuRecipesCrossRef(): List<MenuRecipeCrossRef>

    /**
     * A menu's recipes on one day (0 for the recipes that have no day yet), each with its recipe.
     */
    @Query(
        """
        select p.id, p.menu_id as menuId, p.recipe_id as recipeId, p.day, p.dishType, p.createTime,
            r.name as recipeName, r.headAvatar, r.prepTime, r.cookTime, r.resetTime, r.rating,
            r.sourceName, r.source_url as sourceUrl, r.is_active as isActive
        from plan as p inner join recipe as r on r.id = p.recipe_id
        where p.menu_id = :menuId and p.day = :day
        order by p.position, p.createTime
    """
    )
    /**
     * The inner join drops plan rows whose recipe no longer exists. Rows sharing a position are
     * ordered by createTime, so the one added earlier comes first.
     */
    suspend fun getMenuRecipesOfDay(menuId: String, day: Int): List<MenuRecipe>

    /**
     * Removes every plan row of the given menu, the same statement that clearMenu runs.
     */
    @Query("delete from plan where menu_id = :menuIds")
    suspend fun deleteRecipesOfMenu(menuIds: String)

    /**
     * Plan rows are matched by the primary key taken from each cross-ref. Items with no matching
     * row change nothing.
     */
    @Transaction
    @Update(entity = Plan::class)
    suspend fun updateRecipes(vararg items: MenuRecipeCrossRef)

    @Transaction
    @Query("delete from plan where menu_id = :menuId")
    suspend fun clearMenu(menuId: String)

    /**
     * Without distinct, a menu id repeats once for each plan row the recipe has in that menu, for
     * example once per planned day.
     */
    @Query("select m.menu_id from plan as m where m.recipe_id = :recipeId")
    suspend fun getMenusOfRecipe(recipeId: String): List<UUID>

    @Transaction
    @Query(
        """
        select g.*,g.recipe_id, group_concat(g.day) as days, group_concat(g.position) as positions 
        from plan as g
        inner join menu as m on 
            g.menu_id = m.id 
        where g.menu_id = :menuId 
        group by g.menu_id, g.recipe_id
    """
    )
    /**
     * Grouping by menu and recipe gives one row per recipe. group_concat joins that recipe's days
     * and positions with commas; for example, days 1 and 3 at positions 0 and 2 give days "1,3"
     * and positions "0,2". SQLite does not promise any order for group_concat values.
     */
    suspend fun getPlanGroupByRecipeId(menuId: String): List<PlanGroupByRecipeId>

    @Transaction
    @Query(
        """
        select g.*, g.recipe_id, group_concat(g.day) as days, group_concat(g.position) as positions 
        from plan as g
        inner join menu as m on
            g.menu_id = m.id
        where g.menu_id = :menuId and g.day in(:days)
            group by g.menu_id, g.recipe_id
    """
    )
    /**
     * Same grouping, limited to the listed days. An empty days list matches no row and returns an
     * empty list.
     */
    suspend fun getPlanGroupByRecipeId(menuId: String, days: List<Int>): List<PlanGroupByRecipeId>

    /**
     * Every recipe row of one menu.
     */
    @Query("select id, menu_id, recipe_id, day, dishType, createTime from plan where menu_id = :menuId")
    suspend fun getMenuRecipeRows(menuId: String): List<MenuRecipeCrossRef>

    /**
     * REPLACE overwrites a stored menu that has the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertMenus(vararg items: MainMenu)
}
