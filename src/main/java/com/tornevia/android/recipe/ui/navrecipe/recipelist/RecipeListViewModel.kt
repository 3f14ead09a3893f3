package com.tornevia.android.recipe.ui.navrecipe.recipelist

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.domain.repository.MenuRepository
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.domain.repository.deleteRecipeAndParts
import com.tornevia.android.recipe.ui.RecipeMoveViewModel
import java.util.UUID
import kotlinx.coroutines.flow.Flow

/**
 * The recipe list, or the recycle bin when recycle is set: the bin lists inactive recipes, which
 * can be restored or deleted for good; removing an active recipe moves it to the bin.
 */
class RecipeListViewModel(
    private val repository: RecipeRepository,
    menuRepository: MenuRepository
) : RecipeMoveViewModel(repository, menuRepository) {
    /**
     * Set this before the first doSearch. A repeated query returns the cached stream, whatever
     * recycle is now.
     */
    var recycle: Boolean = false
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var currentRecipe: Recipe
    private var currentSearchResult: Flow<PagingData<Recipe>>? = null
    var currentQueryValue: String? = null
        private set

    /**
     * The same query gives back the cached stream, so a recreated view keeps its paging state. An
     * empty query lists every recipe.
     */
    fun doSearch(query: String): Flow<PagingData<Recipe>> {
        val lastResult = currentSearchResult
        // A repeated query skips the repository and keeps the existing paging cache.
        if (query == currentQueryValue && lastResult != null) return lastResult
        currentQueryValue = query
        // cachedIn keeps loaded pages in viewModelScope, so a new collector reuses them. They are
        // dropped when the ViewModel is cleared.
        return repository.searchRecipesPagingSource(query, isActive = !recycle)
            .cachedIn(viewModelScope)
            .also { currentSearchResult = it }
    }

    /**
     * The tags let the view tell which action a result came from. ACTIVE restores a recipe from
     * the bin.
     */
    fun activeRecipe(id: UUID) = launchWithResult(TAG_ACTIVE) { repository.activeRecipe(id, true) }

    /**
     * REMOVE only marks the recipe inactive, which moves it to the bin.
     */
    fun removeRecipe(id: UUID) = launchWithResult(TAG_REMOVE) { repository.activeRecipe(id, false) }

    /**
     * DELETE removes the recipe together with its parts, and it cannot be restored.
     */
    fun deleteRecipe(id: UUID) = launchWithResult(TAG_DELETE) { repository.deleteRecipeAndParts(id) }

    companion object {
        const val TAG_ACTIVE = "TAG_ACTIVE"
        const val TAG_REMOVE = "TAG_REMOVE"
        const val TAG_DELETE = "TAG_DELETE"
    }
}
