/*
 * Backs the grocery screen by turning repository flows into LiveData and running repository writes
 * in viewModelScope. `activeGrocery` follows the active grocery. `items` turns the active
 * grocery's ingredients into a sectioned list of Epoxy items: unnamed items, then named groups,
 * then checked items. `changeSort` swaps that source through switchMap. Each write catches its own
 * failure and reports success or failure with a TAG constant, except `setDefaultGrocery`, which
 * reports failures through `setDefaultExceptionHandler`.
 */
package com.tornevia.android.recipe.ui.navgrocery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.data.model.Grocery
import com.tornevia.android.recipe.data.model.GroceryIngredient
import com.tornevia.android.recipe.domain.SortType
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.domain.repository.GroceryRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import com.tornevia.android.recipe.ui.epoxy.EpoxyViewItem
import java.util.UUID
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch

class GroceryNavViewModel(
    private val repository: GroceryRepository,
) : BaseViewModel() {
    /**
     * Set as a side effect each time `items` builds a list, counting every ingredient, checked
     * ones too; a failed flow leaves the last value in place.
     */
    var ingredientCount = 0
        private set

    var targetIngredient: GroceryIngredient? = null

    /**
     * Used only by `setDefaultGrocery`, which has no try/catch; the handler cannot suspend, so it
     * launches a new coroutine to send the failure.
     */
    val setDefaultExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        viewModelScope.launch {
            resultEventChannel.send(ViewModelResult.Failure(throwable, TAG_SET_DEFAULT_GROCERY))
        }
    }
    /**
     * Repeated equal values are dropped; on an error a failure is sent and null is emitted, so
     * observers see null and the flow then ends.
     */
    val activeGrocery = repository.getActiveGroceryFlow()
        .distinctUntilChanged()
        .catch { e->
            sendFailureResult(e, TAG_GET_ACTIVE_GROCERY)
            emit(null)
        }
        .asLiveData()

    private val _sort = MutableLiveData(SortType.AISLE)
    val sort: LiveData<SortType> get() = _sort
    /**
     * Each new sort value drops the previous source and collects a fresh repository flow ordered
     * by that sort.
     */
    val items = _sort.switchMap { sort ->
        repository.getActiveGroceryIngredientsFlow(sort).transform<List<GroceryIngredient>, MutableList<EpoxyViewItem<GroceryIngredient>>> { data ->
            val result = mutableListOf<EpoxyViewItem<GroceryIngredient>>()
            ingredientCount = data.size
            if (data.isNotEmpty()) {
                val checkedItems = mutableListOf<GroceryIngredient>()
                val noNameItems = mutableListOf<GroceryIngredient>()
                val sortedItems = mutableListOf<GroceryIngredient>()
                // Checked is tested first, so a checked item with no aisle name goes to the
                // checked section, not the unnamed one. Only AISLE and RECIPE sorts fill the
                // unnamed group.
                data.forEach { item ->
                    when {
                        item.isChecked -> checkedItems.add(item)
                        sort == SortType.AISLE && item.aisleName.isNullOrEmpty() -> noNameItems.add(item)
                        sort == SortType.RECIPE && item.recipeName.isNullOrEmpty() -> noNameItems.add(item)
                        else -> sortedItems.add(item)
                    }
                }
                // noName items at top
                if (noNameItems.isNotEmpty()) {
                    // Header with an empty title; the tag tells it apart from the checked header.
                    result.add(EpoxyViewItem.HeaderItem("", tag = "noName"))
                    noNameItems.forEach { item -> result.add(EpoxyViewItem.DataItem(item)) }
                }
                // sort items
                var lastSortName: String? = ""
                // A header is added whenever the name differs from the previous item's name, so
                // grouping relies on the repository's order. For example, aisles Dairy, Dairy,
                // Bakery give Header(Dairy), two items, Header(Bakery), one item. Because
                // `lastSortName` starts empty, the first item always gets a header.
                sortedItems.forEach { item ->
                    val sortName = if (sort == SortType.AISLE) item.aisleName else item.recipeName
                    if (lastSortName.isNullOrEmpty()) {
                        result.add(EpoxyViewItem.HeaderItem(sortName))
                        lastSortName = sortName
                    } else if (sortName != lastSortName) {
                        result.add(EpoxyViewItem.HeaderItem(sortName))
                        lastSortName = sortName
                    }
                    result.add(EpoxyViewItem.DataItem(item))
                }
                // checked item at end
                if (checkedItems.isNotEmpty()) {
                    // The checked section also gets an empty-title header, told apart by its tag.
                    result.add(EpoxyViewItem.HeaderItem("", tag = "checked"))
                    checkedItems.forEach { item ->
                        result.add(EpoxyViewItem.DataItem(item))
                    }
                }
            } else {
                // No ingredients at all yields a single EmptyItem, so the list never comes out
                // blank.
                result.add(EpoxyViewItem.EmptyItem())
            }
            emit(result)
        }.catch {
            // Any error replaces the list with one ErrorItem holding the message; that flow then
            // stops, and a new flow starts only when the sort changes.
            emit(mutableListOf(EpoxyViewItem.ErrorItem(it.message)))
        }.asLiveData()
    }

    /**
     * Uses setValue, so it must be called on the main thread; `items` then re-subscribes with the
     * new sort.
     */
    fun changeSort(sort: SortType) {
        _sort.value = sort
    }

    /**
     * Like the write methods below, it runs in viewModelScope, catches any Exception and reports
     * the outcome under its own tag.
     */
    fun updateIngredient(item: GroceryIngredient) {
        viewModelScope.launch {
            try {
                repository.updateGroceryIngredients(item)
                sendSuccessResult(null, TAG_UPDATE_INGREDIENT)
            }catch (e: Exception) {
                sendFailureResult(e, TAG_UPDATE_INGREDIENT)
            }
        }
    }

    fun insertIngredient(item: GroceryIngredient) {
        viewModelScope.launch {
            try {
                repository.insertGroceryIngredients(item)
                sendSuccessResult(null, TAG_INSERT_INGREDIENT)
            }catch (e: Exception) {
                sendFailureResult(e, TAG_INSERT_INGREDIENT)
            }
        }
    }

    fun clearCheckedIngredients(groceryId: UUID) {
        viewModelScope.launch {
            try {
                repository.deleteCheckedGroceryIngredients(groceryId)
                sendSuccessResult(null, TAG_CLEAR_CHECKED_INGREDIENTS)
            }catch (e: Exception) {
                sendFailureResult(e, TAG_CLEAR_CHECKED_INGREDIENTS)
            }
        }
    }

    fun deleteIngredient(item: GroceryIngredient, message: String?) {
        viewModelScope.launch {
            try {
                repository.deleteGroceryIngredients(item)
                // Unlike the other writes, the success result carries the deleted ingredient and
                // the caller's message.
                sendSuccessResult(item, TAG_DELETE_INGREDIENT, message)
            }catch (e: Exception) {
                sendFailureResult(e, TAG_DELETE_INGREDIENT)
            }
        }
    }

    fun moveCheckedIngredientToPantry(groceryId: UUID) {
        viewModelScope.launch {
            try {
                repository.moveCheckedIngredientToPantry(groceryId)
                sendSuccessResult(null, TAG_MOVE_TO_PANTRY)
            }catch (e: Exception) {
                sendFailureResult(e, TAG_MOVE_TO_PANTRY)
            }
        }
    }

    fun setDefaultGrocery(item: Grocery) {
        // Sends no success result; failures reach observers only through
        // `setDefaultExceptionHandler`.
        viewModelScope.launch(setDefaultExceptionHandler) {
            val defaultGrocery = repository.getDefaultGrocery()
            // The new default is listed first and the old one is cleared in the same update call,
            // so both rows change together. If the old default is this same grocery it is left
            // out, so the row stays the default.
            item.isDefault = true
            val updateItems = mutableListOf(item)
            // The old and new defaults are compared by id, not by object identity.
            defaultGrocery?.takeIf { it.id != item.id }?.let {
                it.isDefault = false
                updateItems.add(it)
            }
            repository.updateGroceries(*updateItems.toTypedArray())
        }
    }

    fun deleteGrocery(item: Grocery) {
        viewModelScope.launch {
            try {
                repository.deleteGroceryAndActiveDefault(item)
                sendSuccessResult(null, TAG_DELETE_GROCERY)
            }catch (e: Exception) {
                sendFailureResult(e, TAG_DELETE_GROCERY)
            }
        }
    }

    fun clearGrocery(item: Grocery) {
        viewModelScope.launch {
            try {
                // Only the grocery's id is passed to the repository.
                repository.clearGrocery(item.id)
                sendSuccessResult(null, TAG_CLEAR)
            }catch (e: Exception) {
                sendFailureResult(e, TAG_CLEAR)
            }
        }
    }

    fun updateGrocery(item: Grocery) {
        viewModelScope.launch {
            try {
                repository.updateGroceries(item)
                sendSuccessResult(null, TAG_UPDATE)
            }catch (e: Exception) {
                sendFailureResult(e, TAG_UPDATE)
            }
        }
    }

    fun copyGrocery(item: Grocery) {
        viewModelScope.launch {
            try {
                repository.copyGrocery(item)
                sendSuccessResult(null, TAG_COPY)
            }catch (e: Exception) {
                sendFailureResult(e, TAG_COPY)
            }
        }
    }

    /**
     * Sends a failure with no tag; it launches a coroutine so that it can be called from
     * non-coroutine code.
     */
    fun sendError(e: Throwable?) {
        viewModelScope.launch {
            sendFailureResult(e)
        }
    }

    /**
     * The new grocery is inserted as both default and active with a random id; unlike
     * `setDefaultGrocery`, it does not clear any existing default.
     */
    fun createItemAndSetActive(name: String) {
        viewModelScope.launch {
            try {
                repository.insertGrocery(
                    Grocery(
                        id = UUID.randomUUID(),
                        name = name,
                        isDefault = true,
                        isActive = true
                    )
                )
                sendSuccessResult(null, TAG_CREATE_FIRST_GROCERY)
            }catch (e: Exception) {
                sendFailureResult(e, TAG_CREATE_FIRST_GROCERY)
            }
        }
    }

    /**
     * Observers use these tags to tell which operation a result came from; each value equals its
     * constant's name.
     */
    companion object {
        const val TAG_GET_ACTIVE_GROCERY = "TAG_GET_ACTIVE_GROCERY"
        const val TAG_SET_DEFAULT_GROCERY = "TAG_SET_DEFAULT_GROCERY"
        const val TAG_CREATE_FIRST_GROCERY = "TAG_CREATE_FIRST_GROCERY"
        const val TAG_UPDATE_INGREDIENT = "TAG_UPDATE_INGREDIENT"
        const val TAG_INSERT_INGREDIENT = "TAG_INSERT_INGREDIENT"
        const val TAG_CLEAR_CHECKED_INGREDIENTS = "TAG_CLEAR_CHECKED_INGREDIENTS"
        const val TAG_DELETE_INGREDIENT = "TAG_DELETE_INGREDIENT"
        const val TAG_DELETE_GROCERY = "TAG_DELETE_GROCERY"
        const val TAG_CLEAR = "TAG_CLEAR"
        const val TAG_UPDATE = "TAG_UPDATE"
        const val TAG_COPY = "TAG_COPY"
        const val TAG_MOVE_TO_PANTRY = "TAG_MOVE_TO_PANTRY"
    }
}
