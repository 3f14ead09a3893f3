package com.tornevia.android.recipe.domain.repository

import androidx.room.withTransaction
import com.tornevia.android.recipe.data.db.RecipeDatabase
import com.tornevia.android.recipe.data.model.DeletedMainMenu
import com.tornevia.android.recipe.data.model.DeletedPlan
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.data.model.MenuRecipeCrossRef
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Menus of N days and their recipe rows (kept in the plan table, day = the menu's day index,
 * 0 = no day yet). Removed menus and rows are recorded as DeletedMainMenu / DeletedPlan for the sync.
 */
class MenuRepository(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val database: RecipeDatabase,
) {
    private val menuDao by lazy { database.menuDao() }
    private val commonDao by lazy { database.commonDao() }

    fun getMenusFlow() = menuDao.getMenusFlow()

    suspend fun getMenu(id: UUID) = withContext(backgroundDispatcher) { menuDao.getMenu(id.toString()) }

    suspend fun getMenusOfRecipe(recipeId: UUID) = withContext(backgroundDispatcher) {
        menuDao.getMenusOfRecipe(recipeId.toString())
    }

    suspend fun getMenuRecipesByDay(menuId: UUID, day: Int) = withContext(backgroundDispatcher) {
        menuDao.getMenuRecipesOfDay(menuId.toString(), day)
    }

    suspend fun getPlanGroupByRecipeId(menuId: UUID, days: List<Int>) = withContext(backgroundDispatcher) {
        menuDao.getPlanGroupByRecipeId(menuId.toString(), days)
    }

    suspend fun insertMenus(vararg items: MainMenu) = withContext(backgroundDispatcher) {
        menuDao.insertMenus(*items)
    }

    suspend fun updateMenus(items: Array<MainMenu>) = withContext(backgroundDispatcher) {
        menuDao.updateMenus(*items)
    }

    suspend fun updateMenus(item: MainMenu) = updateMenus(arrayOf(item))

    /**
     * A new menu with the given name and days, holding copies of the menu's recipe rows.
     */
    suspend fun copyMenu(name: String, menuId: UUID, days: Int): MainMenu = withContext(backgroundDispatcher) {
        database.withTransaction {
            // If the source menu is missing, the copy is still made, with a null description and
            // no rows.
            val copy = MainMenu(UUID.randomUUID(), name, menuDao.getMenu(menuId.toString())?.description, days)
            menuDao.insertMenus(copy)
            menuDao.insertRecipes(*menuDao.getMenuRecipeRows(menuId.toString()).map {
                it.copy(id = UUID.randomUUID(), menuId = copy.id)
            }.toTypedArray())
            copy
        }
    }

    suspend fun deleteMenu(menuId: UUID) = withContext(backgroundDispatcher) {
        database.withTransaction {
            menuDao.getMenu(menuId.toString())?.let {
                // A tombstone is written only for a menu that exists.
                commonDao.insertDeletedMenus(DeletedMainMenu(it.id, it.name, it.days))
            }
            // This also writes a DeletedPlan for each of the menu's rows. Room's nested
            // withTransaction joins the outer transaction.
            clearMenu(menuId)
            menuDao.deleteMenu(menuId.toString())
        }
    }

    suspend fun clearMenu(menuId: UUID) = withContext(backgroundDispatcher) {
        deleteRecipes(menuDao.getMenuRecipeRows(menuId.toString()).toTypedArray())
    }

    suspend fun insertRecipes(vararg items: MenuRecipeCrossRef) = withContext(backgroundDispatcher) {
        menuDao.insertRecipes(*items)
    }

    suspend fun updateRecipes(items: Array<MenuRecipeCrossRef>) = withContext(backgroundDispatcher) {
        menuDao.updateRecipes(*items)
    }

    suspend fun deleteRecipes(items: Array<MenuRecipeCrossRef>) = withContext(backgroundDispatcher) {
        database.withTransaction {
            commonDao.insertDeletedPlans(*items.map {
                // The day index is stored as milliseconds since the epoch, so day 3 becomes
                // Date(3).
                DeletedPlan(it.id, Date(it.day.toLong()), it.recipeId, it.dishType)
            }.toTypedArray())
            // By id: MenuDao.deleteRecipes matches every column, so a row with no dishType would stay.
            database.planDao().deletePlans(items.map { it.id.toString() })
        }
    }

    /**
     * The row moves to the chosen days: it is replaced by one row per day (day 0 when none is chosen).
     */
    suspend fun recipeChangeDay(item: MenuRecipeCrossRef, days: List<Int>) = withContext(backgroundDispatcher) {
        database.withTransaction {
            // The old row is tombstoned before the new rows are added.
            deleteRecipes(arrayOf(item))
            // For days [1, 3] the row becomes two rows with fresh ids. For an empty list it
            // becomes one row on day 0.
            menuDao.insertRecipes(*days.ifEmpty { listOf(0) }.map { item.copy(id = UUID.randomUUID(), day = it) }.toTypedArray())
        }
    }
}
