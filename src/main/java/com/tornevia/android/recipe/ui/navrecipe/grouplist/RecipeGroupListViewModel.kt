/*
 * Loads recipe groups from the repository as a flow and exposes them as Epoxy view items, along
 * with a refreshing flag. The list starts with a single loading item. doRequest cancels any
 * earlier collection and then collects the flow in viewModelScope. Each emission becomes data
 * items, or a single empty item. A failure replaces the list with an error item and is reported
 * through sendFailureResult under TAG_GET_LIST.
 */
package com.tornevia.android.recipe.ui.navrecipe.grouplist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.data.model.RecipeGroupWithRecipes
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import com.tornevia.android.recipe.ui.epoxy.EpoxyViewItem
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class RecipeGroupListViewModel(
    private val repository: RecipeRepository
) : BaseViewModel() {
    companion object {
        const val TAG_GET_LIST = "TAG_GET_LIST"
    }

    /**
     * The default id is a new random UUID on every construction, so each emission gives every
     * group a fresh id.
     */
    data class ViewData(
        val id: UUID = UUID.randomUUID(),
        val item: RecipeGroupWithRecipes
    )

    /**
     * Keeps the running collection so a later request can cancel it before starting its own,
     * leaving one collector posting to _items.
     */
    private var job: Job? = null

    private val _items =
        MutableLiveData<List<EpoxyViewItem<ViewData>>>(listOf(EpoxyViewItem.LoadingItem()))
    val items: LiveData<List<EpoxyViewItem<ViewData>>>
        get() = _items

    private val _isRefreshing = MutableLiveData<Boolean>()
    val isRefreshing: LiveData<Boolean>
        get() = _isRefreshing

    fun doRequest(isRefresh: Boolean) {
        job?.cancel()
        _isRefreshing.value = isRefresh
        // A refresh keeps the current items on screen under the refresh indicator, while a plain
        // request swaps them for the loading placeholder.
        if (!isRefresh) {
            _items.value = listOf(EpoxyViewItem.LoadingItem())
        }
        job = viewModelScope.launch {
            repository.getRecipeGroupWithRecipesFlow()
                .catch { e ->
                    _isRefreshing.postValue(false)
                    // After catch runs, the flow is finished, so no further lists arrive until
                    // doRequest is called again.
                    _items.postValue(listOf(EpoxyViewItem.ErrorItem()))
                    sendFailureResult(error = e, tag = TAG_GET_LIST)
                }.collect { list ->
                    val mappedList =
                        if (list.isEmpty()) {
                            // An empty result becomes one EmptyItem rather than an empty list.
                            listOf(EpoxyViewItem.EmptyItem())
                        } else {
                            list.map { EpoxyViewItem.DataItem(ViewData(item = it)) }
                        }
                    // Refreshing ends on the first emitted list, or on a failure.
                    _isRefreshing.postValue(false)
                    _items.postValue(mappedList)
                }
        }
    }
}
