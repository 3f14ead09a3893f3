/*
 * Room data access for the pantry table, with reads as a list or as a Flow that re-runs on pantry
 * writes, deletes by id, by entity or of all rows, and replace-on-conflict writes.
 */
package com.tornevia.android.recipe.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.tornevia.android.recipe.data.model.PantryIngredient
import kotlinx.coroutines.flow.Flow

@Dao
interface PantryDao {

    /**
     * A row with an existing id is replaced, so an edit saves through this insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPantryIngredient(vararg items: PantryIngredient): List<Long>

    @Query("select * from pantry")
    suspend fun getPantryIngredients(): List<PantryIngredient>

    @Query("select * from pantry")
    fun getPantryIngredientsFlow(): Flow<List<PantryIngredient>>

    @Query("delete from pantry")
    suspend fun clearPantry()

    /**
     * Deletes by id and reports nothing; the entity overload below returns the number of rows it
     * removed.
     */
    @Query("delete from pantry where id = :id")
    suspend fun deletePantryIngredient(id: String)

    /**
     * Rows are matched by each item's primary key. The result counts only the rows actually
     * removed.
     */
    @Delete
    suspend fun deletePantryIngredient(vararg items: PantryIngredient): Int

    /**
     * Returns null when no row has this id.
     */
    @Query("select * from pantry where id = :id")
    suspend fun getPantryIngredient(id: String): PantryIngredient?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertPantryIngredients(vararg items: PantryIngredient)
}
