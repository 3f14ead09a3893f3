/*
 * Keeps grocery lists and their items in the Room database. Each suspend method moves its DAO work
 * onto the background dispatcher, while the flow getters return the DAO flows as they are. Changes
 * that touch several tables (moving checked items to the pantry, deleting a list, copying one) run
 * in one transaction, so a failure partway leaves nothing half done. UUIDs are passed to the DAOs
 * as strings.
 */
package com.tornevia.android.recipe.domain.repository

import androidx.room.withTransaction
import com.tornevia.android.recipe.data.db.RecipeDatabase
import com.tornevia.android.recipe.data.model.DeletedGrocery
import com.tornevia.android.recipe.data.model.Grocery
import com.tornevia.android.recipe.data.model.GroceryIngredient
import com.tornevia.android.recipe.data.model.PantryIngredient
import com.tornevia.android.recipe.domain.SortType
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext

/**
 * Grocery lists and their items. Deleting a list records a DeletedGrocery for the sync.
 */
class GroceryRepository(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val database: RecipeDatabase,
) {
    /**
     * The DAOs are fetched lazily on first use.
     */
    private val groceryDao by lazy { database.groceryDao() }
    private val pantryDao by lazy { database.pantryDao() }
    private val commonDao by lazy { database.commonDao() }

    fun getActiveGroceryFlow() = groceryDao.getActiveGroceryFlow()

    fun getGroceries() = groceryDao.getGroceries()

    /**
     * Every item of the active grocery, checked ones included, in the order of the sort (by aisle
     * or by recipe); an empty list while none is active.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun getActiveGroceryIngredientsFlow(sort: SortType = SortType.AISLE): Flow<List<GroceryIngredient>> =
        groceryDao.getActiveGroceryFlow().flatMapLatest { grocery ->
            grocery?.let {
                // flatMapLatest drops the previous list's item query whenever the active grocery
                // changes, so only the current list's items are emitted. Any sort other than
                // RECIPE uses the aisle query.
                if (sort == SortType.RECIPE) groceryDao.getGroceryIngredientsByRecipe(it.id.toString())
                else groceryDao.getGroceryIngredientsByAisle(it.id.toString())
            } ?: flowOf(listOf())
        }

    /**
     * Each one-shot read and write below only switches to backgroundDispatcher and forwards to the
     * DAO.
     */
    suspend fun getActiveGrocery() = withContext(backgroundDispatcher) { groceryDao.getActiveGrocery() }

    suspend fun getDefaultGrocery() = withContext(backgroundDispatcher) { groceryDao.getDefaultGrocery() }

    suspend fun getGrocery(id: UUID) = withContext(backgroundDispatcher) { groceryDao.getGrocery(id.toString()) }

    suspend fun insertGrocery(vararg items: Grocery) = withContext(backgroundDispatcher) {
        groceryDao.insertGrocery(*items)
    }

    suspend fun updateGroceries(vararg items: Grocery) = withContext(backgroundDispatcher) {
        groceryDao.updateGroceries(*items)
    }

    suspend fun insertGroceryIngredients(vararg items: GroceryIngredient) = withContext(backgroundDispatcher) {
        groceryDao.insertGroceryIngredients(*items)
    }

    suspend fun updateGroceryIngredients(vararg items: GroceryIngredient) = withContext(backgroundDispatcher) {
        groceryDao.updateGroceryIngredients(*items)
    }

    suspend fun deleteGroceryIngredients(vararg items: GroceryIngredient) = withContext(backgroundDispatcher) {
        groceryDao.deleteGroceryIngredients(*items)
    }

    suspend fun deleteCheckedGroceryIngredients(groceryId: UUID) = withContext(backgroundDispatcher) {
        groceryDao.deleteCheckedGroceryIngredients(groceryId.toString())
    }

    /**
     * Empties the list: every item goes, checked or not.
     */
    suspend fun clearGrocery(groceryId: UUID) = withContext(backgroundDispatcher) {
        groceryDao.deleteAllGroceryIngredients(groceryId.toString())
    }

    /**
     * The checked items become pantry rows and leave the grocery, in one transaction.
     */
    suspend fun moveCheckedIngredientToPantry(groceryId: UUID) = withContext(backgroundDispatcher) {
        database.withTransaction {
            // Each pantry row gets a fresh random id, so moving the same items twice makes two
            // rows. The name, avatar, recipe link, quantity, unit, description and aisle are
            // carried over.
            val checked = groceryDao.getGroceryIngredients(groceryId.toString(), true)
            pantryDao.insertPantryIngredient(*checked.map {
                PantryIngredient(
                    id = UUID.randomUUID(),
                    name = it.ingredientName,
                    avatar = it.avatar,
                    recipeName = it.recipeName,
                    recipeId = it.recipeId,
                    quantity = it.quantity,
                    unit = it.unit,
                    description = it.description,
                    aisleName = it.aisleName
                )
            }.toTypedArray())
            // The delete comes after the insert in the same transaction, so a failure rolls both
            // back and no item is lost or doubled.
            groceryDao.deleteCheckedGroceryIngredients(groceryId.toString())
        }
    }

    /**
     * Deletes the list and its items, records the deletion, and when the list was the active one
     * makes the default list active.
     */
    suspend fun deleteGroceryAndActiveDefault(item: Grocery) = withContext(backgroundDispatcher) {
        database.withTransaction {
            // The tombstone is written in the same transaction as the deletion, so the upload
            // never sees a deletion that didn't commit.
            commonDao.insertDeletedGroceries(DeletedGrocery(item.id, item.name))
            groceryDao.deleteAllGroceryIngredients(item.id.toString())
            groceryDao.deleteGrocery(item)
            if (item.isActive) {
                // When getDefaultGrocery finds no default list, nothing is made active.
                groceryDao.getDefaultGrocery()?.let { groceryDao.updateGroceries(it.copy(isActive = true)) }
            }
        }
    }

    /**
     * A new list (neither default nor active) with the same name and copies of the items.
     */
    suspend fun copyGrocery(item: Grocery) = withContext(backgroundDispatcher) {
        database.withTransaction {
            val copy = Grocery(UUID.randomUUID(), item.name)
            groceryDao.insertGrocery(copy)
            // Each copied item gets a new id and points at the copy; every other field comes over
            // through copy().
            groceryDao.insertGroceryIngredients(*groceryDao.getGroceryIngredients(item.id.toString()).map {
                it.copy(id = UUID.randomUUID(), groceryId = copy.id)
            }.toTypedArray())
            // The new list is the transaction's result, and copyGrocery returns it.
            copy
        }
    }
}
