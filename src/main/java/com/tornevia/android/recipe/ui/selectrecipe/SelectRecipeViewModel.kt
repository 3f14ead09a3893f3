/*
 * Backs a recipe picker that pages recipes, either all of them or those matching a search query,
 * wraps each as a selectable ViewData, and saves the picked ones as plan items or menu
 * cross-references. doSearch routes to one of two cached paging flows. A new query replaces the
 * search flow, clears the selection and drops the unfiltered flow so that flow is rebuilt with no
 * rows checked. onItemClick keeps checkedRecipes and selectedCount in step, and doSavePlan or
 * doSaveMenu reads that list inside viewModelScope, reporting loading, success or failure under
 * SAVE_TAG.
 */
package com.tornevia.android.recipe.ui.selectrecipe

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map

import com.tornevia.android.recipe.data.model.MenuRecipeCrossRef
import com.tornevia.android.recipe.data.model.Plan
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.domain.repository.MenuRepository
import com.tornevia.android.recipe.domain.repository.PlanRepository
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.BaseViewModel

import java.util.UUID

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class SelectRecipeViewModel(
    private val recipeRepository: RecipeRepository,
    private val planRepository: PlanRepository,
    private val menuRepository: MenuRepository
) : BaseViewModel() {

    /**
     * isChecked and dishType are mutable so paged items can carry the user's selection and tag.
     */
    data class ViewData(
        val recipe: Recipe,
        var isChecked: Boolean = false,
        var dishType: String? = null
    )

    companion object {
        /**
         * Tag sent with every loading, success and failure result of the two save methods, so
         * observers can tell save results apart.
         */
        const val SAVE_TAG = "save tag"
    }

    /**
     * Query behind currentSearchResult; getAllRecipes resets it to null while the unfiltered list
     * is shown.
     */
    private var _currentQueryValue: String? = null

    private var currentSearchResult: Flow<PagingData<ViewData>>? = null

    private var listResult: Flow<PagingData<ViewData>>? = null

    private var isSubmitting: Boolean = false

    val currentQueryValue: String?
        get() = _currentQueryValue

    /**
     * Installed on both save coroutines; on a throw it launches a new coroutine that reports the
     * throwable under SAVE_TAG.
     */
    private val saveExceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        viewModelScope.launch {
            sendFailureResult(throwable, SAVE_TAG)
        }

    }

    private val _selectedCount = MutableLiveData(0)
    val selectedCount: LiveData<Int> = _selectedCount

    /**
     * Holds the ViewData objects themselves, at most one per recipe id, because onItemClick
     * removes by id before adding.
     */
    private var checkedRecipes: MutableList<ViewData> = mutableListOf()

    fun clearCurrentCheckedState() {
        checkedRecipes.clear()
        _selectedCount.value = 0
    }

    /**
     * A null or empty query selects the full list; a query such as "soup" goes to queryRecipes,
     * and asking for "soup" again returns the same cached flow.
     */
    fun doSearch(queryString: String?): Flow<PagingData<ViewData>> {
        return if (queryString.isNullOrEmpty()) {
            getAllRecipes()
        } else {
            queryRecipes(queryString)
        }
    }

    private fun getAllRecipes(): Flow<PagingData<ViewData>> {
        _currentQueryValue = null
        // The unfiltered list flow is reused until a search drops the selection, and then built
        // again so no row shows checked; cachedIn keeps loaded pages across re-collection.
        val lastResult = listResult
        if (lastResult != null) {
            return lastResult
        }
        val newResult: Flow<PagingData<ViewData>> =
            recipeRepository.getRecipesPagingSource().map {
                it.map { recipe -> ViewData(recipe) }
            }.cachedIn(viewModelScope)
        listResult = newResult
        return newResult
    }


    private fun queryRecipes(queryString: String): Flow<PagingData<ViewData>> {
        val lastResult = currentSearchResult
        // Same query with a flow already built: reuse it, keeping the checked rows and the loaded
        // pages.
        if (queryString == _currentQueryValue && lastResult != null) {
            return lastResult
        }
        _currentQueryValue = queryString
        // A new query drops the selection, and clearing listResult makes the full list rebuild
        // without checked rows.
        clearCurrentCheckedState()
        listResult = null
        val newResult: Flow<PagingData<ViewData>> =
            recipeRepository.searchRecipesPagingSource(queryString).map {
                it.map { recipe -> ViewData(recipe) }
            }.cachedIn(viewModelScope)

        currentSearchResult = newResult
        return newResult
    }


    fun getCheckedRecipes(): List<ViewData> = checkedRecipes

    fun doSavePlan(plan: TempPlan) {
        // A save call returns at once while isSubmitting is set; the flag itself is set inside the
        // coroutine below.
        if (isSubmitting) return
        viewModelScope.launch(saveExceptionHandler) {
            sendLoadingResult(SAVE_TAG)
            isSubmitting = true
            // One Plan per checked recipe, with a fresh UUID, plan.day.time and the recipe's
            // dishType; an empty selection gives an empty array.
            val planArray = checkedRecipes.map {
                Plan(
                    UUID.randomUUID(),
                    plan.day.time,
                    it.recipe.id,
                    it.dishType
                )
            }.toTypedArray()
            // Spread so the repository receives each Plan as a separate vararg element.
            planRepository.insertPlanItems(*planArray)
            isSubmitting = false
            sendSuccessResult(null, SAVE_TAG)
        }
    }

    fun doSaveMenu(menu: TempMenu) {
        if (isSubmitting) return
        viewModelScope.launch(saveExceptionHandler) {
            sendLoadingResult(SAVE_TAG)
            isSubmitting = true
            // One cross-reference per checked recipe with a fresh id; the recipe's meal tag is
            // stored as its dishType.
            val refs = checkedRecipes.map {
                MenuRecipeCrossRef(
                    id = UUID.randomUUID(),
                    menuId = menu.menuId,
                    recipeId = it.recipe.id,
                    day = menu.day,
                    dishType = it.dishType
                )
            }.toTypedArray()
            menuRepository.insertRecipes(*refs)
            isSubmitting = false
            sendSuccessResult(null, SAVE_TAG)
        }
    }

    fun onItemClick(item: ViewData) {
        // Remove any entry for the same recipe first, then re-add it only if the caller left
        // item.isChecked true. A toggle from true to false removes the recipe, and two clicks with
        // true leave one entry.
        checkedRecipes.removeAll { it.recipe.id == item.recipe.id }
        if (item.isChecked) {
            checkedRecipes.add(item)
        }
        // For example, three checked recipes after this click give a count of 3.
        _selectedCount.value = checkedRecipes.size
    }

}
