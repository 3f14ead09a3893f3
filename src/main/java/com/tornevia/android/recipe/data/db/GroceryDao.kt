/*
 * Room data access for grocery lists and their items, which are stored in ingredient_grocery_ref
 * keyed by grocery_id. At most one grocery is expected to be read back as activated and one as
 * default; the Flow versions of those reads re-run whenever the grocery table changes, and the
 * DistinctUntilChanged wrappers drop repeated equal values. Item queries filter by checked, sort
 * by aisle or source recipe, and delete checked items, while getGroceries joins both tables to
 * give per-list item counts.
 */
package com.tornevia.android.recipe.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.tornevia.android.recipe.data.model.Grocery
import com.tornevia.android.recipe.data.model.GroceryIngredient
import com.tornevia.android.recipe.data.model.GroceryWithIngredientCount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

@Dao
interface GroceryDao {
    @Transaction
    @Insert
    suspend fun insertGrocery(vararg items: Grocery)

    @Query("select * from grocery where id = :id")
    suspend fun getGrocery(id: String): Grocery?

    @Update
    suspend fun updateGroceries(vararg items: Grocery)

    @Query("select * from grocery")
    suspend fun getAllGroceries(): List<Grocery>

    /**
     * Matches the row by the item's primary key and returns the number of rows removed, which is 0
     * when no row has that key.
     */
    @Transaction
    @Delete
    suspend fun deleteGrocery(item: Grocery): Int

    /**
     * Emits null while no grocery has is_activated = 1. If several rows are flagged, only the
     * first row the query yields is emitted. Room re-runs the query on any write to the grocery
     * table, so the same value can be emitted again.
     */
    @Query("select * from grocery where is_activated = 1")
    fun getActiveGroceryFlow(): Flow<Grocery?>

    @Query("select * from grocery where is_default = 1")
    suspend fun getDefaultGrocery(): Grocery?

    @Query("select * from grocery where is_default = 1")
    fun getDefaultGroceryFlow(): Flow<Grocery?>

    @Query("select * from grocery where is_activated = 1")
    suspend fun getActiveGrocery(): Grocery?

    @Transaction
    @Query(
        """
        select g.*,
        count(ig.ingredient_grocery_id) as ingredient_count,
        count(case when ig.checked = 1 then 1 else null end) as ingredient_checked_count
        from grocery as g
        left join ingredient_grocery_ref as ig
            on g.id = ig.grocery_id
        group by g.id
    """
    )
    /**
     * The left join keeps lists that have no items. count(ig.ingredient_grocery_id) skips the null
     * that such a list gets from the join, so it reports 0, not 1. The case expression yields 1
     * only for checked rows, and count skips its nulls. For example, a list with 3 items of which
     * 1 is checked gives ingredient_count 3 and ingredient_checked_count 1.
     */
    fun getGroceries(): Flow<List<GroceryWithIngredientCount>>

    @Transaction
    @Insert
    suspend fun insertGroceryIngredients(vararg items: GroceryIngredient)

    /**
     * Removes only the checked items of this grocery and runs the same statement as clearGrocery.
     * Unchecked items stay.
     */
    @Query("delete from ingredient_grocery_ref where grocery_id = :groceryId and checked = 1")
    suspend fun deleteCheckedGroceryIngredients(groceryId: String)

    /**
     * Blocking, non-suspending read that returns every item of the grocery, checked or not.
     */
    @Query("select * from ingredient_grocery_ref where grocery_id = :groceryId")
    fun getGroceryIngredients(groceryId: String): List<GroceryIngredient>

    @Transaction
    @Update
    suspend fun updateGroceryIngredients(vararg items: GroceryIngredient)

    @Transaction
    @Delete
    suspend fun deleteGroceryIngredients(vararg items: GroceryIngredient)

    /**
     * The case expression gives 1 to rows with a null aisle, so those rows sort after every row
     * that has an aisle. The remaining rows sort by aisle. For example, aisles "B", null and "A"
     * come back as A, B, null.
     */
    @Query("select * from ingredient_grocery_ref where grocery_id = :groceryId order by case when aisle is null then 1 else 0 end asc, aisle asc")
    fun getGroceryIngredientsByAisle(groceryId: String): Flow<List<GroceryIngredient>>

    /**
     * Same ordering rule as the aisle sort, keyed on recipe_source_url. Items that did not come
     * from a recipe URL are listed last.
     */
    @Query("select * from ingredient_grocery_ref where grocery_id = :groceryId order by case when recipe_source_url is null then 1 else 0 end asc, recipe_source_url asc")
    fun getGroceryIngredientsByRecipe(groceryId: String): Flow<List<GroceryIngredient>>

    /**
     * Room binds isChecked as 1 or 0, so true returns the checked items and false returns the open
     * ones.
     */
    @Query("select * from ingredient_grocery_ref where grocery_id = :groceryId and checked = :isChecked")
    suspend fun getGroceryIngredients(groceryId: String, isChecked: Boolean): List<GroceryIngredient>

    @Query("delete from ingredient_grocery_ref where grocery_id = :groceryId and checked = 1")
    suspend fun clearGrocery(groceryId: String)

    @Query("select * from ingredient_grocery_ref")
    suspend fun getAllGroceryIngredients(): List<GroceryIngredient>

    /**
     * Drops any emission equal to the previous one, so collectors react only when the default
     * grocery row itself changes, not on every write to the table.
     */
    fun getDefaultGroceryDistinctUntilChanged() = getDefaultGroceryFlow().distinctUntilChanged()

    fun getActiveGroceryDistinctUntilChanged() = getActiveGroceryFlow().distinctUntilChanged()

    /**
     * No grocery_id filter is applied, so this returns unchecked items from every grocery.
     */
    @Query("select * from ingredient_grocery_ref where checked = 0")
    suspend fun getActiveGroceryIngredients(): List<GroceryIngredient>

    @Query("select * from ingredient_grocery_ref where checked = 0")
    fun getActiveGroceryIngredientsFlow(): Flow<List<GroceryIngredient>>

    /**
     * Deletes every item of the grocery, checked or not.
     */
    @Query("delete from ingredient_grocery_ref where grocery_id = :groceryId")
    suspend fun deleteAllGroceryIngredients(groceryId: String)

    /**
     * With REPLACE, a grocery whose key already exists overwrites the stored row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertGroceries(vararg items: Grocery)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertGroceryIngredients(vararg items: GroceryIngredient)
}
