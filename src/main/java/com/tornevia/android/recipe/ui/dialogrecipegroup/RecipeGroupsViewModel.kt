/*
 * Loads every recipe group for a checklist dialog and marks the ones the given recipe already
 * belongs to, posting the result as LiveData. Group membership is fetched once at creation, then
 * each list emitted by the repository's group flow is wrapped as checked or unchecked view data.
 * New groups are inserted with a random id, and outcomes are reported through tagged results.
 */
package com.tornevia.android.recipe.ui.dialogrecipegroup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.tornevia.android.recipe.data.model.RecipeGroup
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.BaseViewModel

import java.util.UUID

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * A null recipeId leaves every group unchecked.
 */
class RecipeGroupsViewModel(private val recipeId: UUID ?= null, private val repository: RecipeRepository): BaseViewModel() {
    companion object {
        const val TAG_CREATE_GROUP = "TAG_CREATE_GROUP"
        const val TAG_GET_GROUPS = "TAG_GET_GROUPS"
        const val TAG_GET_GROUPS_OF_RECIPE = "TAG_GET_GROUPS_OF_RECIPE"
    }
    private val _recipeGroups =  MutableLiveData<List<ViewModelResult.Success<ViewData>>?>()
    val recipeGroups: LiveData<List<ViewModelResult.Success<ViewData>>?>
        get() = _recipeGroups

    init {
        viewModelScope.launch {
            var groupIds: List<UUID> = listOf()
            if (recipeId != null) {
                // If the membership lookup fails, the failure is reported and the groups still
                // load, all unchecked.
                groupIds = try {
                    repository.getGroupsOfRecipe(recipeId).map { it.groupId }
                } catch (e: Exception) {
                    sendFailureResult(e, TAG_GET_GROUPS_OF_RECIPE)
                    listOf()
                }
            }
            // groupIds is read only once, so later emissions are marked against the same
            // membership snapshot.
            repository.getRecipeGroups().map { list ->
                list.map {
                    val data = ViewData(it)
                    // For example, groups A and B with the recipe in B give A unchecked and B
                    // checked.
                    data.isChecked = groupIds.contains(it.id)
                    ViewModelResult.Success(data)
                }
            }.catch {
                sendFailureResult(it, TAG_GET_GROUPS)
            }.collect {
                _recipeGroups.postValue(it)
            }
        }
    }

    /**
     * Creates a recipe group and deposits it to the repository.
     */
    fun createRecipeGroup(name: String) {
        viewModelScope.launch {
            val group = RecipeGroup(UUID.randomUUID(), name)
            try {
                repository.insertRecipeGroup(group)
                // Success carries no payload; observers pick up the new group through the group
                // flow.
                sendSuccessResult(null, TAG_CREATE_GROUP)
            } catch (e: Exception) {
                sendFailureResult(e, TAG_CREATE_GROUP)
            }
        }
    }

    /**
     * isChecked is mutable so the dialog can toggle it after mapping.
     */
    inner class ViewData(val value: RecipeGroup, var isChecked: Boolean = false)
}
