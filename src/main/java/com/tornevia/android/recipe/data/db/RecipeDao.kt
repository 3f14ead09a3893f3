/*
 * Room data access for recipes and everything attached to them: ingredients, steps, step
 * ingredients, groups and the group-to-recipe link table. Most list reads filter on is_active,
 * defaulting to active recipes, and come in PagingSource, suspend List and Flow forms built on the
 * same SQL. Reads that return a relation class carry @Transaction, so the parent rows and the
 * related rows Room fetches in later queries come from one consistent state. Deletes are per
 * table, so removing a recipe's ingredients, steps, step ingredients and group links takes
 * separate calls. The upsert set writes every table with REPLACE.
 */
package com.tornevia.android.recipe.data.db

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.SkipQueryVerification
import androidx.room.Transaction
import androidx.room.Update
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.data.model.RecipeGroup
import com.tornevia.android.recipe.data.model.RecipeGroupRecipesCrossRef
import com.tornevia.android.recipe.data.model.RecipeGroupWithRecipes
import com.tornevia.android.recipe.data.model.RecipeIngredient
import com.tornevia.android.recipe.data.model.RecipeStep
import com.tornevia.android.recipe.data.model.RecipeStepIngredient
import com.tornevia.android.recipe.data.model.RecipeStepWithIngredients
import com.tornevia.android.recipe.data.model.RecipeWithGroups
import com.tornevia.android.recipe.data.model.RecipesWithIngredients
import kotlinx.coroutines.flow.Flow

@Dao
interface RecipeDao {
    /**
     * IGNORE keeps an existing recipe with the same key. Its slot in the returned list is -1
     * instead of a row id.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertRecipe(vararg items: Recipe): List<Long>

    /**
     * Default ABORT: a duplicate key throws and rolls back every ingredient in the call.
     */
    @Transaction
    @Insert
    suspend fun insertRecipeIngredients(vararg items: RecipeIngredient): List<Long>

    @Insert
    suspend fun insertRecipeSteps(vararg items: RecipeStep): List<Long>

    @Insert
    suspend fun insertRecipeStepIngredients(vararg items: RecipeStepIngredient): List<Long>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertRecipeGroup(vararg items: RecipeGroup)

    /**
     * Default ABORT: inserting a link whose key already exists throws.
     */
    @Insert
    suspend fun recipeGroupAddRecipe(vararg items: RecipeGroupRecipesCrossRef)

    @Update
    suspend fun updateRecipeGroups(vararg items: RecipeGroup)

    /**
     * Returns how many links were removed. The group row itself stays.
     */
    @Transaction
    @Query("delete from recipe_group_recipes_ref where group_id = :groupId")
    suspend fun clearRecipeGroup(groupId: String): Int

    /**
     * Null when no group has this id.
     */
    @Transaction
    @Query("select * from recipe_group where id = :groupId")
    suspend fun getRecipeGroupWithRecipes(groupId: String): RecipeGroupWithRecipes?

    @Query("select * from recipe_group where id = :id")
    suspend fun getRecipeGroup(id: String): RecipeGroup?

    @Query("""select * from recipe where is_active = :isActive""")
    fun getRecipesPagingSource(isActive: Boolean = true): PagingSource<Int, Recipe>

    /**
     * The default true returns only active recipes; inactive ones need an explicit false.
     */
    @Query("""select * from recipe where is_active = :isActive""")
    suspend fun getRecipes(isActive: Boolean = true): List<Recipe>

    @Query("""select * from recipe where is_active = :isActive""")
    fun getRecipesFlow(isActive: Boolean = true): Flow<List<Recipe>>

    @Query(
        """select * from recipe 
        where is_active = :isActive
        and (name like '%' || :query || '%'
        or category like '%' || :query || '%'
        or description like '%' || :query || '%')"""
    )
    /**
     * The query is wrapped in % on both sides, so it matches any substring of name, category or
     * description. For example, "soup" finds a recipe named "Tomato Soup". SQLite LIKE ignores
     * ASCII case by default, and a % or _ typed by the user acts as a wildcard. A null column
     * never matches.
     */
    fun searchRecipesPagingSource(query: String, isActive: Boolean = true): PagingSource<Int, Recipe>

    @Query(
        """select * from recipe 
        where is_active = :isActive
        and (name like '%' || :query || '%'
        or category like '%' || :query || '%'
        or description like '%' || :query || '%')"""
    )
    /**
     * Same search as the paging form, returned as one list.
     */
    suspend fun searchRecipes(query: String, isActive: Boolean = true): List<Recipe>

    @Query(
        """select * from recipe 
        where is_active = :isActive
        and (name like '%' || :query || '%'
        or category like '%' || :query || '%'
        or description like '%' || :query || '%')"""
    )
    /**
     * Same search, re-run whenever the recipe table changes.
     */
    fun searchRecipesFlow(query: String, isActive: Boolean = true): Flow<List<Recipe>>

    @Query(
        """select r.* from recipe as r
        inner join recipe_group_recipes_ref as rgf on r.id = rgf.recipe_id and rgf.group_id = :groupId"""
    )
    /**
     * The group filter sits in the join condition, so only recipes linked to groupId are paged.
     */
    fun getRecipesOfGroupPagingData(groupId: String): PagingSource<Int, Recipe>

    @Transaction
    @Query(
        """select * from recipe as r
        inner join recipe_group_recipes_ref as rgf on r.id = rgf.recipe_id and rgf.group_id = :groupId"""
    )
    /**
     * Re-emits when either the recipe table or the link table changes.
     */
    fun getRecipesOfGroupFlow(groupId: String): Flow<List<Recipe>>

    /**
     * Null when no recipe has this id.
     */
    @Query("select * from recipe where id = :id")
    suspend fun getRecipe(id: String): Recipe?

    @SkipQueryVerification
    @Transaction
    @Query(
        """
        select id, source_url, image_url, name, description, servings
            , active_time, ready_time, tutorial_video_url, note, category, cuisine, rating, is_active from recipe where id = :recipeId
    """
    )
    suspend fun getRecipeWithGroups(recipeId: String): RecipeWithGroups

    @Transaction
    @Query("select * from recipe where id = :recipeId")
    suspend fun getRecipeWithGroupsById(recipeId: String): RecipeWithGroups?

    @Query("delete from recipe_group_recipes_ref where recipe_id = :recipeId and group_id = :groupId")
    suspend fun deleteGroupRecipe(recipeId: String, groupId: String)

    /**
     * Removes the recipe from every group it belongs to.
     */
    @Query("delete from recipe_group_recipes_ref where recipe_id = :recipeId")
    suspend fun deleteRecipeFromGroup(recipeId: String)

    @Query(
        """
          select * from recipe_group_recipes_ref as grp
          inner join recipe as r on
          grp.recipe_id = r.id
          where grp.recipe_id = :recipeId
        """
    )
    /**
     * The inner join returns a link only while its recipe row exists, one row per group link.
     */
    suspend fun getGroupsOfRecipe(recipeId: String): List<RecipeGroupRecipesCrossRef>

    /**
     * In SQL, source_url = null is never true, so a null sourceUrl finds no recipe even if one has
     * no source URL.
     */
    @Query("select * from recipe where name = :name and source_url = :sourceUrl")
    suspend fun getRecipe(name: String, sourceUrl: String?): Recipe?

    @Query("select * from recipe_ingredient where recipe_id = :recipeId")
    suspend fun getRecipeIngredients(recipeId: String): List<RecipeIngredient>

    @Transaction
    @Query("select * from recipe_step WHERE recipe_id = :recipeId order by name")
    suspend fun getRecipeSteps(recipeId: String): List<RecipeStepWithIngredients>

    @SkipQueryVerification
    @Transaction
    @Query(
        """
        select *, count(*) as ingredients_to_buy_count from recipe as r
        inner join recipe_ingredient as ri on r.id = ri.recipe_id
        inner join (select ingredient_id, pantry.id as pantry_id from pantry
                union
                select ingredient_id, pantry_id from recipe_ingredient where is_optional = 1
                ) as p on ri.ingredient_id = p.ingredient_id
        where r.id in (:recipesIds)
        group by ri.recipe_id
    """
    )
    /**
     * For each listed recipe, count(*) counts its ingredients whose ingredient_id appears in the
     * union of pantry ingredient ids and ids of ingredients marked optional in any recipe. For
     * example, 5 ingredients with 2 in the pantry and 1 optional gives 3. A recipe with no match
     * is absent because of the inner joins. Because the union keeps distinct (ingredient_id,
     * pantry id) pairs, an ingredient that appears in several pairs is counted once per pair.
     */
    suspend fun getRecipesIngredients(recipesIds: List<String>): List<RecipesWithIngredients>

    /**
     * One row per ingredient of the given recipes, with its recipe's name and servings.
     */
    @Query(
        """
        select r.name as recipeName, r.servings, r.servingUnit, ri.id, ri.recipe_id as recipeId,
            ri.name, ri.quantity, ri.unit, ri.avatar
        from recipe as r inner join recipe_ingredient as ri on r.id = ri.recipe_id
        where r.id in (:recipesIds)
    """
    )
    /**
     * The inner join leaves out recipes that have no ingredients. An empty id list returns
     * nothing.
     */
    suspend fun getIngredientsOfRecipes(recipesIds: List<String>): List<RecipesWithIngredients>

    @Query("select * from recipe")
    suspend fun getAllRecipes(): List<Recipe>

    /**
     * Setting false hides the recipe from every read that uses the default isActive = true.
     */
    @Query("update recipe set is_active = :isActive where id = :id")
    suspend fun activeRecipe(id: String, isActive: Boolean)

    @Query("select count(id) from recipe")
    suspend fun getRecipesCount(): Int

    @Query("select * from recipe_ingredient")
    suspend fun getAllRecipeIngredients(): List<RecipeIngredient>

    @Query("select * from recipe_step")
    suspend fun getAllRecipeSteps(): List<RecipeStep>

    @Query("delete from recipe_ingredient where recipe_id = :recipeId")
    suspend fun deleteRecipeIngredients(recipeId: String)

    @Query("delete from recipe_step where recipe_id = :recipeId")
    suspend fun deleteRecipeSteps(recipeId: String)

    @Query("select * from recipe_step_ingredient")
    suspend fun getAllRecipeStepIngredients(): List<RecipeStepIngredient>

    @Query("select * from recipe_group_recipes_ref")
    suspend fun getAllRecipeGroupRecipes(): List<RecipeGroupRecipesCrossRef>

    /**
     * Only recipes with at least one ingredient row appear, each once.
     */
    @Query("select distinct recipe_id from recipe_ingredient")
    suspend fun getAllRecipesIds(): List<String>


    @Query("delete from recipe_step_ingredient where recipe_id = :recipeId")
    suspend fun deleteRecipeStepIngredients(recipeId: String)

    @Query("select * from recipe_group")
    suspend fun getAllRecipeGroups(): List<RecipeGroup>

    /**
     * Returns the number of recipe rows removed. Ingredients, steps, step ingredients and group
     * links have their own delete methods.
     */
    @Query("delete from recipe where id = :id")
    suspend fun deleteRecipe(id: String): Int

    @Query("delete from recipe_group where id = :id")
    suspend fun deleteRecipeGroup(id: String): Int

    /**
     * The transaction keeps each group and its recipes, which Room loads in separate queries,
     * consistent.
     */
    @Transaction
    @Query("select * from recipe_group")
    fun getRecipeGroupWithRecipesFlow(): Flow<List<RecipeGroupWithRecipes>>

    @Transaction
    @Query("select * from recipe_group")
    fun getRecipeGroupsFlow(): Flow<List<RecipeGroup>>

    /**
     * REPLACE writes over an existing row with the same key (an edited recipe, a downloaded row).
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertRecipes(vararg items: Recipe)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertRecipeIngredients(vararg items: RecipeIngredient)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertRecipeSteps(vararg items: RecipeStep)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertRecipeStepIngredients(vararg items: RecipeStepIngredient)

    /**
     * REPLACE overwrites a stored group that has the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertRecipeGroups(vararg items: RecipeGroup)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertRecipeGroupRecipes(vararg items: RecipeGroupRecipesCrossRef)
}
