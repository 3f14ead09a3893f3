/*
 * Reads, adds and removes pantry ingredients through the Room database, running the DAO calls on
 * an injected background dispatcher. Each removal path copies the affected rows into a
 * deleted-ingredient table through the common DAO and then deletes them from the pantry. Both
 * steps run inside one database transaction, so a failure in either rolls back both. The live Flow
 * comes straight from the pantry DAO, while the other methods suspend until their work is done.
 */
package com.tornevia.android.recipe.domain.repository

import androidx.room.withTransaction
import com.tornevia.android.recipe.data.db.RecipeDatabase
import com.tornevia.android.recipe.data.model.DeletedPantryIngredient
import com.tornevia.android.recipe.data.model.PantryIngredient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.UUID

class PantryRepository(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val database: RecipeDatabase,
) {
    /**
     * Both DAOs are fetched from the database only on first use, and that same instance is reused
     * by every later call.
     */
    private val pantryDao by lazy { database.pantryDao() }
    private val commonDao by lazy { database.commonDao() }

    /**
     * No dispatcher switch happens here, because nothing is queried until the returned Flow is
     * collected.
     */
    fun getPantryIngredientsFlow(): Flow<List<PantryIngredient>> {
        return pantryDao.getPantryIngredientsFlow()
    }

    suspend fun getPantryIngredients() = withContext(backgroundDispatcher) {
        pantryDao.getPantryIngredients()
    }

    suspend fun insertPantryIngredients(vararg items: PantryIngredient) {
        withContext(backgroundDispatcher) {
            pantryDao.insertPantryIngredient(*items)
        }
    }

    /**
     * Only the listed fields are set, so recipeName, recipeId, unit and createTime take whatever
     * defaults PantryIngredient declares.
     */
    suspend fun insertPantryIngredient(
        id: UUID,
        name: String,
        aisleName: String,
        avatar: String,
        quantity: String,
        description: String,
        purchaseDate: Date,
        expireDate: Date
    ) {
        withContext(backgroundDispatcher) {
            pantryDao.insertPantryIngredient(
                PantryIngredient(
                    id = id,
                    name = name,
                    aisleName = aisleName,
                    avatar = avatar,
                    quantity = quantity,
                    description = description,
                    purchaseDate = purchaseDate,
                    expireDate = expireDate
                )
            )
        }
    }

    // Removed items are first recorded as deleted, then removed from the pantry.
    suspend fun deletePantryIngredient(id: UUID) {
        withContext(backgroundDispatcher) {
            database.withTransaction {
                // The row is looked up by the UUID's string form. If no row matches, target is
                // null, no deleted record is written and the delete below still runs.
                val target = pantryDao.getPantryIngredient(id.toString())
                target?.let { item ->
                    commonDao.insertDeletedPantryIngredients(DeletedPantryIngredient(
                        id = item.id,
                        name = item.name,
                        avatar = item.avatar,
                        recipeName = item.recipeName,
                        recipeId = item.recipeId,
                        quantity = item.quantity,
                        unit = item.unit,
                        description = item.description,
                        aisleName = item.aisleName,
                        purchaseDate = item.purchaseDate,
                        expireDate = item.expireDate,
                        createTime = item.createTime
                    ))
                }
                // This delete sits in the same transaction as the archive insert, so the record
                // and the removal commit together.
                pantryDao.deletePantryIngredient(id.toString())
            }
        }
    }

    /**
     * The archived copy is built from the passed object, not re-read from the database, so any
     * field in item that differs from the stored row goes into the deleted table as given.
     */
    suspend fun deletePantryIngredient(item: PantryIngredient) = withContext(backgroundDispatcher) {
        database.withTransaction {
            commonDao.insertDeletedPantryIngredients(DeletedPantryIngredient(
                id = item.id,
                name = item.name,
                avatar = item.avatar,
                recipeName = item.recipeName,
                recipeId = item.recipeId,
                quantity = item.quantity,
                unit = item.unit,
                description = item.description,
                aisleName = item.aisleName,
                purchaseDate = item.purchaseDate,
                expireDate = item.expireDate,
                createTime = item.createTime
            ))
            pantryDao.deletePantryIngredient(item)
        }
    }

    suspend fun clearPantry() {
        withContext(backgroundDispatcher) {
            database.withTransaction {
                // Reading inside the transaction that also clears the table keeps the archived
                // rows and the removed rows the same set.
                val items = pantryDao.getPantryIngredients().map { item ->
                    DeletedPantryIngredient(
                        id = item.id,
                        name = item.name,
                        avatar = item.avatar,
                        recipeName = item.recipeName,
                        recipeId = item.recipeId,
                        quantity = item.quantity,
                        unit = item.unit,
                        description = item.description,
                        aisleName = item.aisleName,
                        purchaseDate = item.purchaseDate,
                        expireDate = item.expireDate,
                        createTime = item.createTime
                    )
                }
                // The list is spread into the vararg. On an empty pantry this passes zero items,
                // and the clear still runs.
                commonDao.insertDeletedPantryIngredients(*items.toTypedArray())
                pantryDao.clearPantry()
            }
        }
    }
}
