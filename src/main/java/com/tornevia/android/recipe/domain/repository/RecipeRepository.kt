/*
 * Keeps recipes, their ingredients and steps, recipe groups and pantry items in a Room database,
 * and uploads images through a network service. Reads and single writes pass straight to the DAOs,
 * while some calls first switch to the injected background dispatcher. createRecipe and editRecipe
 * turn the editor's draft ingredients and steps into database rows inside one transaction, then
 * read the saved recipe back. Lists come out as Paging flows, plain flows or one-shot lists, and
 * the search variants all build the same LIKE pattern from the user's text. Every UUID is turned
 * into its string form before it reaches a DAO query.
 */
package com.tornevia.android.recipe.domain.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.room.withTransaction

import com.tornevia.android.recipe.data.RecipeDifficulty
import com.tornevia.android.recipe.data.db.RecipeDatabase
import com.tornevia.android.recipe.data.model.PantryIngredient
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.data.model.RecipeGroup
import com.tornevia.android.recipe.data.model.RecipeGroupRecipesCrossRef
import com.tornevia.android.recipe.data.model.RecipeIngredient
import com.tornevia.android.recipe.data.model.RecipeStep
import com.tornevia.android.recipe.data.model.RecipeStepIngredient
import com.tornevia.android.recipe.data.network.ApiResponseMapper
import com.tornevia.android.recipe.data.network.NetworkResponse
import com.tornevia.android.recipe.data.network.ResponseErrorType
import com.tornevia.android.recipe.data.network.RecipeManagerService
import com.tornevia.android.recipe.data.network.UploadedImage
import com.tornevia.android.recipe.ui.recipeeditor.model.TempIngredient
import com.tornevia.android.recipe.ui.recipeeditor.model.TempStep

import java.io.File
import java.util.UUID

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Besides the database, the class needs the network service, which only uploadImage uses, and the
 * dispatcher that the withContext calls below run on.
 */
class RecipeRepository(
    private val apiService: RecipeManagerService,
    private val backgroundDispatcher: CoroutineDispatcher,
    internal val database: RecipeDatabase
) {

    /**
     * Sends the file as one multipart form field named "photoFile", using the file's own name. Any
     * Throwable is caught, so the caller always gets a NetworkResponse back and never an
     * exception.
     */
    suspend fun uploadImage(file: File): NetworkResponse<UploadedImage?> = withContext(backgroundDispatcher) {
        val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData("photoFile", file.name, requestBody)
        // The try wraps both the service call and the mapping of its response, so an error in
        // either one becomes a Failure.
        return@withContext try {
            ApiResponseMapper.convertApiResponse(apiService.uploadImage(part))
        } catch (exception: Throwable) {
            // When the exception has no message, a fixed fallback text is used, so the error type
            // always carries a non-null message.
            NetworkResponse.Failure(ResponseErrorType.NetworkError(exception, exception.message ?: "网络异常"))
        }
    }

    /**
     * Each DAO is created on first use and reused after that. The recipe and common DAOs are
     * internal, so other code in the module can query them directly.
     */
    internal val recipeDao by lazy { database.recipeDao() }
    private val pantryDao by lazy { database.pantryDao() }
    internal val commonDao by lazy { database.commonDao() }

    /**
     * The DAO can return null here, which is why createRecipe and editRecipe use !! on the result.
     */
    suspend fun getRecipe(id: UUID) = recipeDao.getRecipe(id.toString())

    /**
     * The transaction wraps a single DAO call, so whatever that delete covers is applied
     * completely or not at all.
     */
    suspend fun deleteRecipe(id: UUID) {
        database.withTransaction {
            recipeDao.deleteRecipe(id.toString())
        }
    }

    suspend fun activeRecipe(id: UUID, isActive: Boolean) {
        recipeDao.activeRecipe(id.toString(), isActive)
    }

    fun getRecipeGroups() = recipeDao.getRecipeGroupsFlow()

    suspend fun getGroupsOfRecipe(recipeId: UUID) = recipeDao.getGroupsOfRecipe(recipeId.toString())

    suspend fun insertRecipeGroup(item: RecipeGroup) {
        recipeDao.insertRecipeGroup(item)
    }

    suspend fun getRecipeWithGroups(id: UUID) = recipeDao.getRecipeWithGroupsById(id.toString())

    suspend fun getRecipeSteps(recipeId: UUID) =
        recipeDao.getRecipeSteps(recipeId = recipeId.toString())

    suspend fun getRecipeIngredients(recipeId: UUID) =
        recipeDao.getRecipeIngredients(recipeId = recipeId.toString())

    suspend fun getRecipesIngredients(recipeIds: List<UUID>) = withContext(backgroundDispatcher) {
        return@withContext recipeDao.getIngredientsOfRecipes(recipesIds = recipeIds.map { id -> id.toString() })
    }

    suspend fun insertRecipeSteps(items: Array<RecipeStep>) = recipeDao.insertRecipeSteps(*items)

    suspend fun insertRecipeIngredients(items: Array<RecipeIngredient>) =
        recipeDao.insertRecipeIngredients(*items)

    suspend fun insertRecipe(items: Array<Recipe>) = recipeDao.insertRecipe(*items)

    /**
     * Replaces all of a recipe's group links: first it deletes every existing link, then it
     * inserts one link per id. For example, moving from groups [A, B] to [B, C] deletes both links
     * and inserts B and C. An empty list leaves the recipe in no group. The transaction keeps the
     * delete and the insert together.
     */
    suspend fun recipeChangeGroup(recipeId: UUID, groupIds: List<UUID>) {
        database.withTransaction {
            recipeDao.deleteRecipeFromGroup(recipeId.toString())
            recipeDao.recipeGroupAddRecipe(*groupIds.map { RecipeGroupRecipesCrossRef(it, recipeId) }.toTypedArray())
        }
    }

    suspend fun recipeGroupAddRecipe(vararg items: RecipeGroupRecipesCrossRef) {
        recipeDao.recipeGroupAddRecipe(*items)
    }

    /**
     * Gives the recipe a fresh random id, while ingredient, step and step-ingredient rows keep the
     * ids from their drafts. Each child row gets the new recipe id, and the method returns the
     * recipe as read back from the database.
     */
    suspend fun createRecipe(
        name: String,
        headAvatar: String? = null,
        description: String? = null,
        servings: Int,
        servingUnit: String? = null,
        prepTime: Int? = null,
        cookTime: Int? = null,
        resetTime: Int? = null,
        difficulty: RecipeDifficulty? = null,
        sourceName: String? = null,
        sourceUrl: String? = null,
        tempIngredients: List<TempIngredient> = listOf(),
        tempSteps: List<TempStep> = listOf(),
        groupIds: List<UUID> = listOf()
    ): Recipe {
        // Every insert below runs in one Room transaction, so a failure at any step rolls back the
        // recipe, its ingredients, steps, step ingredients and group links together, and no partial
        // recipe is left behind.
        return database.withTransaction {
            // create recipe
            val recipeId = UUID.randomUUID()
            // The recipe row is written first, and only then the rows that carry its id.
            insertRecipe(
                arrayOf(
                    Recipe(
                        id = recipeId,
                        name = name,
                        headAvatar = headAvatar,
                        description = description,
                        prepTime = prepTime,
                        cookTime = cookTime,
                        resetTime = resetTime,
                        servings = servings,
                        servingUnit = servingUnit,
                        difficulty = difficulty,
                        sourceName = sourceName,
                        sourceUrl = sourceUrl
                    )
                )
            )
            // create ingredients
            insertRecipeIngredients(tempIngredients.map { ingredient ->
                RecipeIngredient(
                    id = ingredient.id,
                    recipeId = recipeId,
                    name = ingredient.name,
                    quantity = ingredient.quantity,
                    unit = ingredient.unit,
                    avatar = ingredient.avatar
                )
            }.toTypedArray())

            // create steps; they keep their draft ids
            recipeDao.insertRecipeSteps(*tempSteps.map { step ->
                RecipeStep(
                    stepId = step.id,
                    recipeId = recipeId,
                    stepIndex = step.index,
                    avatar = step.avatar,
                    content = step.content,
                )
            }.toTypedArray())
            // insert step ingredients
            recipeDao.insertRecipeStepIngredients(*tempSteps.flatMap { step ->
                step.ingredients.map {
                    // These are positional arguments: ingredient id, owning step id, name,
                    // quantity, unit, avatar, recipe id. Steps with 3 and 1 draft ingredients
                    // flatten into 4 rows.
                    RecipeStepIngredient(it.id, step.id, it.name, it.quantity, it.unit, it.avatar, recipeId)
                }
            }.toTypedArray())
            // add to recipe group
            recipeGroupAddRecipe(*groupIds.map { groupId ->
                RecipeGroupRecipesCrossRef(groupId, recipeId)
            }.toTypedArray())

            // The read runs inside the same transaction, so it sees the rows just written. If it
            // finds nothing, !! throws, and withTransaction rolls back the whole insert.
            return@withTransaction getRecipe(recipeId)!!
        }
    }

    /**
     * Updates an existing recipe by replacing everything: it upserts the recipe row, deletes all
     * of its ingredients, steps and step ingredients, reinserts them from the drafts, and resets
     * its group links. Rows that come back with the same draft ids keep those ids.
     */
    suspend fun editRecipe(
        recipeId: UUID,
        name: String,
        headAvatar: String? = null,
        description: String? = null,
        servings: Int,
        servingUnit: String? = null,
        prepTime: Int? = null,
        cookTime: Int? = null,
        resetTime: Int? = null,
        difficulty: RecipeDifficulty? = null,
        sourceName: String? = null,
        sourceUrl: String? = null,
        tempIngredients: List<TempIngredient> = listOf(),
        tempSteps: List<TempStep> = listOf(),
        groupIds: List<UUID> = listOf()
    ): Recipe {

        // All the deletes and reinserts share one transaction, so a failure partway through leaves
        // the old recipe and its children unchanged.
        return database.withTransaction {
            // edit recipe data
            recipeDao.upsertRecipes(
                    Recipe(
                        id = recipeId,
                        name = name,
                        headAvatar = headAvatar,
                        description = description,
                        prepTime = prepTime,
                        cookTime = cookTime,
                        resetTime = resetTime,
                        servings = servings,
                        servingUnit = servingUnit,
                        difficulty = difficulty,
                        sourceName = sourceName,
                        sourceUrl = sourceUrl
                    )
            )
            // delete old ingredients
            recipeDao.deleteRecipeIngredients(recipeId.toString())
            // delete old steps and their ingredients
            recipeDao.deleteRecipeSteps(recipeId.toString())
            // Step ingredients are removed by recipe id, not by step id, so entries from steps
            // that the edit dropped are cleared too.
            recipeDao.deleteRecipeStepIngredients(recipeId.toString())

            // insert or update ingredients
            insertRecipeIngredients(tempIngredients.map { ingredient ->
                RecipeIngredient(
                    id = ingredient.id,
                    recipeId = recipeId,
                    name = ingredient.name,
                    quantity = ingredient.quantity,
                    unit = ingredient.unit,
                    avatar = ingredient.avatar
                )
            }.toTypedArray())

            // create steps; they keep their draft ids
            recipeDao.insertRecipeSteps(*tempSteps.map { step ->
                RecipeStep(
                    stepId = step.id,
                    recipeId = recipeId,
                    stepIndex = step.index,
                    avatar = step.avatar,
                    content = step.content,
                )
            }.toTypedArray())
            // insert step ingredients
            recipeDao.insertRecipeStepIngredients(*tempSteps.flatMap { step ->
                step.ingredients.map {
                    // Same mapping as in createRecipe: each draft step ingredient is tied to both
                    // its step's id and the recipe id.
                    RecipeStepIngredient(it.id, step.id, it.name, it.quantity, it.unit, it.avatar, recipeId)
                }
            }.toTypedArray())

            // delete recipe from old group
            recipeDao.deleteRecipeFromGroup(recipeId.toString())

            // add to recipe group
            recipeDao.recipeGroupAddRecipe(*groupIds.map { groupId ->
                RecipeGroupRecipesCrossRef(groupId, recipeId)
            }.toTypedArray())


            // As in createRecipe, a missing row throws here and rolls back the edit.
            return@withTransaction getRecipe(recipeId)!!
        }
    }

    /**
     * Loads 30 items per page, shows no placeholders, and keeps at most 200 items in memory before
     * dropping pages. The factory lambda builds a new PagingSource each time the old one is
     * invalidated.
     */
    fun getRecipesPagingSource(isActive: Boolean = true) =
        Pager(
            PagingConfig(pageSize = 30, enablePlaceholders = false, maxSize = 200)
        ) {
            recipeDao.getRecipesPagingSource(isActive)
        }.flow

    /**
     * Only recipes whose active flag matches isActive are returned. That flag is the one
     * activeRecipe sets.
     */
    fun getRecipesFlow(isActive: Boolean = true) = recipeDao.getRecipesFlow(isActive)

    suspend fun getRecipes(isActive: Boolean = true) = withContext(backgroundDispatcher) {
        return@withContext recipeDao.getRecipes(isActive)
    }

    fun searchRecipesPagingSource(query: String, isActive: Boolean = true) =
        Pager(PagingConfig(pageSize = 30, enablePlaceholders = false, maxSize = 200)) {
            // Spaces become % wildcards and the text is wrapped in %. For example, "beef stew"
            // becomes "%beef%stew%", which matches "beef" followed later by "stew". An empty query
            // gives "%%", which matches every row.
            recipeDao.searchRecipesPagingSource("%${query.replace(' ', '%')}%", isActive)
        }.flow

    /**
     * Builds the same pattern as the paging search, so the flow and paging results agree for the
     * same query.
     */
    fun searchRecipesFlow(query: String, isActive: Boolean = true) = recipeDao.searchRecipesFlow("%${query.replace(' ', '%')}%", isActive)


    /**
     * This one-shot search runs on the background dispatcher, unlike the flow variant.
     */
    suspend fun searchRecipes(query: String, isActive: Boolean = true) = withContext(backgroundDispatcher) {
        val dbQuery = "%${query.replace(' ', '%')}%"
        return@withContext recipeDao.searchRecipes(dbQuery, isActive)
    }

    // pantry
    suspend fun moveRecipeIngredientsToPantry(recipeId: UUID, recipeName: String) {
        // Copies the recipe's ingredients into the pantry; the recipe's own ingredients are left
        // in place. Each copy gets a new random id, so calling this twice adds the items twice.
        // The read and the insert are not in a transaction. A recipe with no ingredients passes an
        // empty vararg.
        withContext(backgroundDispatcher) {
            // get recipe ingredients
            val ingredients = recipeDao.getRecipeIngredients(recipeId.toString())
            // insert to pantry ingredient table
            pantryDao.insertPantryIngredient(*ingredients.map { ingredient ->
                PantryIngredient(
                    id = UUID.randomUUID(),
                    name = ingredient.name,
                    avatar = ingredient.avatar,
                    recipeName = recipeName,
                    recipeId = recipeId,
                    quantity = ingredient.quantity,
                    unit = ingredient.unit
                )
            }.toTypedArray())
        }
    }

    // recipe group
    fun getRecipeGroupWithRecipesFlow() = recipeDao.getRecipeGroupWithRecipesFlow()
    /**
     * Looks up a group together with its recipes by the group id's string form, on the background
     * dispatcher.
     */
    suspend fun getRecipeGroupWithRecipes(groupId: UUID) =
        withContext(backgroundDispatcher) {
            recipeDao.getRecipeGroupWithRecipes(
                groupId.toString()
            )
        }

    /**
     * Runs on the background dispatcher and returns whatever the DAO finds for that id.
     */
    suspend fun getRecipeGroup(id: UUID) =
        withContext(backgroundDispatcher) {
            recipeDao.getRecipeGroup(id.toString())
        }

    fun getRecipesOfGroupFlow(groupId: UUID) =
        recipeDao.getRecipesOfGroupFlow(groupId.toString())

    /**
     * Unlike the other pagers, this one sets no maxSize, so the pages it loads are not capped by
     * the pager.
     */
    fun getRecipesOfGroupPagingData(groupId: UUID) = Pager(PagingConfig(pageSize = 30, enablePlaceholders = false)) {
        recipeDao.getRecipesOfGroupPagingData(groupId.toString())
    }.flow

    /**
     * Takes only the group id; the actual delete is left to the DAO's clearRecipeGroup.
     */
    suspend fun clearRecipeGroup(groupId: UUID) {
        withContext(backgroundDispatcher) {
            recipeDao.clearRecipeGroup(groupId.toString())
        }
    }

    /**
     * Calls clearRecipeGroup before deleteRecipeGroup in one transaction, so either both take
     * effect or neither does.
     */
    suspend fun deleteRecipeGroup(groupId: UUID) {
        withContext(backgroundDispatcher) {
            database.withTransaction {
                recipeDao.clearRecipeGroup(groupId.toString())
                recipeDao.deleteRecipeGroup(groupId.toString())
            }
        }
    }

    /**
     * The DAO receives the recipe id first and the group id second.
     */
    suspend fun deleteGroupRecipe(recipeId: UUID, groupId: UUID) {
        withContext(backgroundDispatcher) {
            recipeDao.deleteGroupRecipe(recipeId.toString(), groupId.toString())
        }
    }

    /**
     * The given groups are passed as a vararg to the DAO update, on the background dispatcher.
     */
    suspend fun updateRecipeGroups(items: Array<RecipeGroup>) {
        withContext(backgroundDispatcher) {
            recipeDao.updateRecipeGroups(*items)
        }
    }

    suspend fun getRecipesCount()= recipeDao.getRecipesCount()

    /**
     * An overload that finds a recipe by name and source URL. The nullable URL is passed to the
     * DAO as it is.
     */
    suspend fun getRecipe(name: String, sourceUrl: String?) =
        recipeDao.getRecipe(name, sourceUrl)

    companion object {
        private const val PAGE_SIZE = 20
    }
}
