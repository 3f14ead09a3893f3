/*
 * Backs a recipe-picking screen: it serves paged recipe rows, either the full list or a search
 * result, as ViewData wrapped with a check flag, and keeps the checked recipes in its own list,
 * whose size is published through selectedCount. The move methods turn that list into
 * cross-reference rows for groups or menus and insert them in one repository call. Each move
 * reports loading, then success or failure, through the inherited send calls under a companion
 * tag. While isSubmitting is true, a further move call returns at once.
 */
package com.tornevia.android.recipe.ui.selectrecipe2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map

import com.tornevia.android.recipe.data.model.MenuRecipeCrossRef
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.data.model.RecipeGroupRecipesCrossRef
import com.tornevia.android.recipe.domain.repository.MenuRepository
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.BaseViewModel

import java.util.UUID

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class SelectRecipe2ViewModel(
    private val repository: RecipeRepository,
    private val menuRepository: MenuRepository
) : BaseViewModel() {
    /**
     * Set true inside the launched coroutine and reset to false on both the success and failure
     * paths.
     */
    private var isSubmitting: Boolean = false
    /**
     * Cached unfiltered flow; queryRecipes sets it to null so the next getAllRecipes rebuilds it
     * and clears the selection.
     */
    private var listResult: Flow<PagingData<ViewData>>? = null
    /**
     * Together with currentQueryValue, lets a repeated identical query return the same cached flow
     * instead of a new one.
     */
    private var currentSearchResult: Flow<PagingData<ViewData>>? = null
    var currentQueryValue: String? = null
    private set

    private val _selectedCount = MutableLiveData(0)
    val selectedCount: LiveData<Int> = _selectedCount

    private val checkedRecipes = mutableListOf<Recipe>()

    fun clearCurrentCheckedState() {
        checkedRecipes.clear()
        _selectedCount.value = 0
    }

    /**
     * A null or empty query falls back to the full list, so clearing a search box shows all
     * recipes.
     */
    fun doSearch(queryString: String?): Flow<PagingData<ViewData>> {
        return if (queryString.isNullOrEmpty()) {
            getAllRecipes()
        } else {
            queryRecipes(queryString)
        }
    }

    private fun getAllRecipes(): Flow<PagingData<ViewData>> {
        currentQueryValue = null
        // The unfiltered list is cached in viewModelScope until a search drops the selection; it is
        // then built again, so switching back from a search shows no row checked, and none is kept.
        if (listResult == null) clearCurrentCheckedState()
        return listResult ?: repository.getRecipesPagingSource()
            .map { pagingData -> pagingData.map { ViewData(it, false) } }
            .cachedIn(viewModelScope)
            .also{ listResult = it }
    }

    private fun queryRecipes(queryString: String): Flow<PagingData<ViewData>> {
        val lastResult = currentSearchResult
        // Searching "soup" twice returns the first flow and keeps the checks; "soup" then "stew"
        // builds a new flow.
        if (queryString == currentQueryValue && lastResult != null) {
            return lastResult
        }
        currentQueryValue = queryString
        // New result rows all start unchecked, so the selection is emptied to match them.
        clearCurrentCheckedState()
        listResult = null
        val newResult = repository.searchRecipesPagingSource(queryString)
            .map { pagingData -> pagingData.map { ViewData(it, false) } }
            .cachedIn(viewModelScope)
        currentSearchResult = newResult
        return newResult
    }

    /**
     * Returns the mutable list itself, so callers see later check changes and could change it.
     */
    fun getCheckedRecipes() = checkedRecipes

    fun onItemCheck(item: ViewData) {
        // Removing by id before re-adding keeps each recipe at most once; an unchecked item is
        // only removed.
        checkedRecipes.removeIf { it.id == item.recipe.id }
        if (item.isChecked) {
            checkedRecipes.add(item.recipe)
        }
        _selectedCount.value = checkedRecipes.size
    }

    fun moveRecipeToGroups(groupIds: List<UUID>) {
        if (isSubmitting) return
        viewModelScope.launch {
            sendLoadingResult(TAG_MOVE_RECIPE_TO_GROUPS)
            isSubmitting = true
            val toInsert = mutableListOf<RecipeGroupRecipesCrossRef>()
            // Builds the cross product: 2 groups and 3 checked recipes give 6 rows.
            groupIds.forEach { gid ->
                checkedRecipes.forEach { recipe ->
                    toInsert.add(RecipeGroupRecipesCrossRef(gid, recipe.id))
                }
            }
            try {
                repository.recipeGroupAddRecipe(*toInsert.toTypedArray())
                isSubmitting = false
                sendSuccessResult(null, TAG_MOVE_RECIPE_TO_GROUPS)
            } catch (e: Exception) {
                isSubmitting = false
                sendFailureResult(e, TAG_MOVE_RECIPE_TO_GROUPS)
            }
        }
    }

    /**
     * Single-group form of moveRecipeToGroups, with one row per checked recipe.
     */
    fun moveToGroup(groupId: UUID) {
        if (isSubmitting) return
        viewModelScope.launch {
            sendLoadingResult(TAG_MOVE_RECIPE_TO_GROUPS)
            isSubmitting = true
            val toInsert = mutableListOf<RecipeGroupRecipesCrossRef>()
            // With nothing checked, an empty array is still passed to the repository.
            checkedRecipes.forEach { recipe ->
                toInsert.add(RecipeGroupRecipesCrossRef(groupId, recipe.id))
            }
            try {
                repository.recipeGroupAddRecipe(*toInsert.toTypedArray())
                isSubmitting = false
                sendSuccessResult(null, TAG_MOVE_RECIPE_TO_GROUPS)
            } catch (e: Exception) {
                isSubmitting = false
                sendFailureResult(e, TAG_MOVE_RECIPE_TO_GROUPS)
            }
        }
    }

    fun moveRecipeToMenus(menuIds: List<UUID>){
        if (isSubmitting) return
        viewModelScope.launch {
            sendLoadingResult(TAG_MOVE_RECIPE_TO_MENU)
            isSubmitting = true
            val toMove = mutableListOf<MenuRecipeCrossRef>()
            menuIds.forEach { mid ->
                checkedRecipes.forEach { recipe ->
                    toMove.add(MenuRecipeCrossRef(UUID.randomUUID(), mid, recipe.id, 0))
                }
            }
            try {
                menuRepository.insertRecipes(*toMove.toTypedArray())
                isSubmitting = false
                sendSuccessResult(null, TAG_MOVE_RECIPE_TO_MENU)
            }catch (e: Exception){
                isSubmitting = false
                sendFailureResult(e, TAG_MOVE_RECIPE_TO_MENU)
            }
        }
    }

    /**
     * Rows are created with isChecked false; the UI flips the var and hands the row to
     * onItemCheck, while the move methods read only checkedRecipes.
     */
    data class ViewData(
        val recipe: Recipe,
        var isChecked: Boolean
    )

    /**
     * Move results are labelled TAG_MOVE_RECIPE_TO_GROUPS or TAG_MOVE_RECIPE_TO_MENU, so observers
     * can tell which operation finished.
     */
    companion object {
        const val TAG_ADD_TO = "TAG_ADD_TO"
        const val TAG_MOVE_RECIPE_TO_GROUPS = "TAG_MOVE_RECIPE_TO_GROUPS"
        const val TAG_MOVE_RECIPE_TO_MENU = "TAG_MOVE_RECIPE_TO_MENU"
        const val TAG_LIST = "TAG_LIST"
        const val TAG_QUERY = "TAG_QUERY"
    }
}
