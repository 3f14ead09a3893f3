/*
 * Backs one recipe collection screen: it loads the group's name into groupName, hands out a cached
 * paged stream of the group's recipes, and runs the delete, rename and remove-recipe operations.
 * Each operation reports its outcome as a result tagged with one of the companion constants. Every
 * operation except rename goes through the inherited launchWithResult. Rename sends its own
 * success and failure so that the success can carry the new name.
 */
package com.tornevia.android.recipe.ui.recipegroup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.data.model.RecipeGroup
import com.tornevia.android.recipe.domain.repository.MenuRepository
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.domain.repository.deleteRecipeGroupRecord
import com.tornevia.android.recipe.ui.RecipeMoveViewModel
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * One collection: its name and its paged recipes.
 */
class RecipeGroupViewModel(
    private val repository: RecipeRepository,
    menuRepository: MenuRepository
) : RecipeMoveViewModel(repository, menuRepository) {

    data class ViewData(val recipe: Recipe)

    private val _groupName = MutableLiveData<String>()
    val groupName: LiveData<String> get() = _groupName
    /**
     * Reading this before anything assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var currentRecipe: Recipe
    /**
     * This is null until the first doInit. After that it holds the cached stream, which is
     * returned for any groupId passed later.
     */
    private var recipes: Flow<PagingData<Recipe>>? = null

    /** The screen shows a snackbar for every success, so loading the name reports failures only. */
    fun requestGroup(groupId: UUID) = launchWithResult(TAG_GET_GROUP, false) {
        // A null group leaves groupName untouched, so observers receive nothing for an unknown id.
        repository.getRecipeGroup(groupId)?.let { _groupName.value = it.name }
    }

    /**
     * The stream is built once and cached, so a recreated view keeps its paging state.
     */
    fun doInit(groupId: UUID): Flow<PagingData<Recipe>> =
        recipes ?: repository.getRecipesOfGroupPagingData(groupId).cachedIn(viewModelScope).also { recipes = it }

    /**
     * deleteRecipeGroupRecord is an extension on RecipeRepository from the domain.repository
     * package, not a member of the repository.
     */
    fun deleteGroup(groupId: UUID) = launchWithResult(TAG_DELETE_GROUP) { repository.deleteRecipeGroupRecord(groupId) }

    fun doRenameRecipeGroup(group: RecipeGroup) {
        viewModelScope.launch {
            try {
                // updateRecipeGroups takes an array, so the single group is wrapped in a
                // one-element array.
                repository.updateRecipeGroups(arrayOf(group))
                // The success is sent only after the update returns, and its body is the new name
                // the screen can show.
                sendSuccessResult(group.name, TAG_RENAME_GROUP)
            } catch (e: Exception) {
                sendFailureResult(e, TAG_RENAME_GROUP)
            }
        }
    }

    /**
     * Both ids go to deleteGroupRecipe, so only this recipe's entry in this group is targeted.
     */
    fun deleteRecipeFromGroup(recipeId: UUID, groupId: UUID) =
        launchWithResult(TAG_DELETE_RECIPE) { repository.deleteGroupRecipe(recipeId, groupId) }

    /**
     * Each tag's value equals its name. Fragments match ViewModelResult.tag against these
     * constants.
     */
    companion object {
        const val TAG_GET_GROUP = "TAG_GET_GROUP"
        const val TAG_DELETE_GROUP = "TAG_DELETE_GROUP"
        const val TAG_RENAME_GROUP = "TAG_RENAME_GROUP"
        const val TAG_DELETE_RECIPE = "TAG_DELETE_RECIPE"
    }
}
