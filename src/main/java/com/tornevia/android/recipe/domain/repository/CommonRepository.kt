/*
 * Wraps the server calls for VIP state, order info, the upgrade check and the sync so that each
 * runs on the background dispatcher and yields a NetworkResponse. The upload reads every table and
 * tombstone list through the DAOs, posts them, and clears the tombstones only after a Success. The
 * download applies a Success body in one Room transaction: first all upserts, then the deletions
 * by id. Each parent row is removed after the rows that refer to it. The DAOs are taken lazily
 * from the one database.
 */
package com.tornevia.android.recipe.domain.repository

import androidx.room.withTransaction
import com.tornevia.android.recipe.data.db.RecipeDatabase
import com.tornevia.android.recipe.data.network.ApiResponseMapper
import com.tornevia.android.recipe.data.network.NetworkResponse
import com.tornevia.android.recipe.data.network.RecipeManagerService
import com.tornevia.android.recipe.data.network.ResponseErrorType
import com.tornevia.android.recipe.data.network.model.SyncDataBody
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The account's server calls (VIP state, Alipay order, upgrade check) and the sync. Every call
 * returns a NetworkResponse; a thrown exception becomes a NetworkError Failure.
 */
class CommonRepository(
    private val service: RecipeManagerService,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val database: RecipeDatabase
) {
    /**
     * Each DAO is fetched from the database on first use and reused after that.
     */
    private val recipeDao by lazy { database.recipeDao() }
    private val menuDao by lazy { database.menuDao() }
    private val planDao by lazy { database.planDao() }
    private val groceryDao by lazy { database.groceryDao() }
    private val pantryDao by lazy { database.pantryDao() }
    private val commonDao by lazy { database.commonDao() }

    /**
     * Every public method goes through here. A Failure that convertApiResponse returns passes
     * through unchanged, and a thrown exception becomes a Failure instead of reaching the caller.
     */
    private suspend fun <T> call(block: suspend () -> NetworkResponse<T>): NetworkResponse<T> =
        withContext(backgroundDispatcher) {
            try {
                block()
            } catch (exception: Throwable) {
                // A null exception message is replaced by a fixed text, so the error always
                // carries a message.
                NetworkResponse.Failure(ResponseErrorType.NetworkError(exception, exception.message ?: "网络异常"))
            }
        }

    suspend fun checkUserVipState(token: String) =
        call { ApiResponseMapper.convertApiResponse(service.checkUserVipState(token)) }

    suspend fun requestOrderInfo(token: String) =
        call { ApiResponseMapper.convertApiResponse(service.getAliPayOrderInfo(token)) }

    /**
     * The service method has no HTTP annotation, so Retrofit throws and this answers a Failure.
     */
    suspend fun checkAppUpgrade() = call { ApiResponseMapper.convertApiResponse(service.checkAppUpgrade()) }

    /**
     * Uploads every table with the ids of the deleted rows; once the server has them the
     * tombstones are cleared. Menu recipe rows live in the plan table and go in the Plan list.
     */
    suspend fun doSyncUpload(token: String): NetworkResponse<*> = call {
        // Deleted rows are sent as the string form of their ids, and the tombstone lists are read
        // before the request is made.
        val body = SyncDataBody(
            pantryIngredients = pantryDao.getPantryIngredients(),
            deletedPantryIngredients = commonDao.getDeletedPantryIngredients().map { it.id.toString() },
            menus = menuDao.getAllMenus(),
            deletedMenus = commonDao.getDeletedMenus().map { it.id.toString() },
            plan = planDao.getPlans(),
            deletedPlans = commonDao.getDeletedPlans().map { it.id.toString() },
            recipes = recipeDao.getAllRecipes(),
            deletedRecipes = commonDao.getDeletedRecipes().map { it.id.toString() },
            recipeIngredients = recipeDao.getAllRecipeIngredients(),
            recipeSteps = recipeDao.getAllRecipeSteps(),
            recipeStepIngredients = recipeDao.getAllRecipeStepIngredients(),
            recipeGroups = recipeDao.getAllRecipeGroups(),
            deletedRecipeGroups = commonDao.getDeletedRecipeGroups().map { it.id.toString() },
            recipeGroupRecipes = recipeDao.getAllRecipeGroupRecipes(),
            grocery = groceryDao.getAllGroceries(),
            deletedGroceries = commonDao.getDeletedGroceries().map { it.id.toString() },
            groceryIngredients = groceryDao.getAllGroceryIngredients(),
        )
        // On a Failure or a thrown exception the tombstones stay, so the next upload sends them
        // again. The six clears commit together or not at all.
        ApiResponseMapper.convertApiResponse(service.syncUpload(token, body)).also {
            if (it is NetworkResponse.Success) database.withTransaction {
                commonDao.clearDeletedPantryIngredients()
                commonDao.clearDeletedMenus()
                commonDao.clearDeletedPlans()
                commonDao.clearDeletedRecipes()
                commonDao.clearDeletedRecipeGroups()
                commonDao.clearDeletedGroceries()
            }
        }
    }

    /**
     * Writes the downloaded rows over the local ones, then removes the rows the lists of deleted
     * ids name (a recipe with its parts, a menu or grocery with its rows).
     */
    suspend fun doSyncDownload(token: String): NetworkResponse<*> = call {
        // A non-Success response or a null body returns from also without touching the database.
        // The response is returned either way, since also yields its receiver.
        ApiResponseMapper.convertApiResponse(service.syncDownload(token)).also { response ->
            val data = (response as? NetworkResponse.Success)?.body ?: return@also
            database.withTransaction {
                // orEmpty makes a list that is missing from the body count as empty.
                recipeDao.upsertRecipes(*data.recipes.orEmpty().toTypedArray())
                recipeDao.upsertRecipeIngredients(*data.recipeIngredients.orEmpty().toTypedArray())
                recipeDao.upsertRecipeSteps(*data.recipeSteps.orEmpty().toTypedArray())
                recipeDao.upsertRecipeStepIngredients(*data.recipeStepIngredients.orEmpty().toTypedArray())
                recipeDao.upsertRecipeGroups(*data.recipeGroups.orEmpty().toTypedArray())
                recipeDao.upsertRecipeGroupRecipes(*data.recipeGroupRecipes.orEmpty().toTypedArray())
                menuDao.upsertMenus(*data.menus.orEmpty().toTypedArray())
                planDao.upsertPlans(*data.plan.orEmpty().toTypedArray())
                groceryDao.upsertGroceries(*data.grocery.orEmpty().toTypedArray())
                groceryDao.upsertGroceryIngredients(*data.groceryIngredients.orEmpty().toTypedArray())
                pantryDao.upsertPantryIngredients(*data.pantryIngredients.orEmpty().toTypedArray())
                // The upserts run before these deletions, so an id that is both sent as a row and
                // listed as deleted ends up deleted. For each recipe, the rows that name it go
                // first (step ingredients, steps, ingredients, group links), then the recipe, then
                // its plan rows.
                data.deletedRecipes.orEmpty().forEach { id ->
                    recipeDao.deleteRecipeStepIngredients(id)
                    recipeDao.deleteRecipeSteps(id)
                    recipeDao.deleteRecipeIngredients(id)
                    recipeDao.deleteRecipeFromGroup(id)
                    recipeDao.deleteRecipe(id)
                    planDao.deleteRecipeById(id)
                }
                // A group's recipe links are cleared before the group row itself.
                data.deletedRecipeGroups.orEmpty().forEach { id ->
                    recipeDao.clearRecipeGroup(id)
                    recipeDao.deleteRecipeGroup(id)
                }
                // In the same way, a menu's recipe rows go before the menu.
                data.deletedMenus.orEmpty().forEach { id ->
                    menuDao.deleteRecipesOfMenu(id)
                    menuDao.deleteMenu(id)
                }
                // The plan rows go in a single call with the whole id list.
                planDao.deletePlans(data.deletedPlans.orEmpty())
                data.deletedGroceries.orEmpty().forEach { id ->
                    groceryDao.deleteAllGroceryIngredients(id)
                    // The grocery is loaded and then deleted as an entity, so an id with no local
                    // row deletes only its items.
                    groceryDao.getGrocery(id)?.let { groceryDao.deleteGrocery(it) }
                }
                // Pantry rows are deleted one id at a time.
                data.deletedPantryIngredients.orEmpty().forEach { pantryDao.deletePantryIngredient(it) }
            }
        }
    }
}
