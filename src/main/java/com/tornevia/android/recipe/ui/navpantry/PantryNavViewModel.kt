/*
 * Exposes the pantry to the screen as a list of loading, empty, header and data rows, and relays
 * the outcome of each pantry change. doRequest collects the repository's ingredient flow and
 * rebuilds the whole row list on every emission, so database changes reach the UI without another
 * call. Delete, clear and insert each run once in viewModelScope and report success or failure
 * through the base class, tagged so observers can tell the operations apart.
 */
package com.tornevia.android.recipe.ui.navpantry

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.data.model.PantryIngredient
import com.tornevia.android.recipe.domain.repository.PantryRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import com.tornevia.android.recipe.ui.epoxy.EpoxyViewItem
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class PantryNavViewModel(
    private val repository: PantryRepository
) : BaseViewModel() {

    /**
     * Starts with one loading row, so the list shows loading until the flow's first emission
     * replaces it.
     */
    private val _items = MutableLiveData<List<EpoxyViewItem<PantryIngredient>>>(
        listOf(EpoxyViewItem.LoadingItem())
    )
    val items: LiveData<List<EpoxyViewItem<PantryIngredient>>>
        get() = _items

    private val _isRefreshing = MutableLiveData<Boolean>()
    val isRefreshing: LiveData<Boolean>
        get() = _isRefreshing

    fun doRequest(isRefresh: Boolean) {
        _isRefreshing.value = isRefresh
        // Cancels the previous collection so that only one flow feeds _items at a time.
        job?.cancel()
        job = viewModelScope.launch(requestExceptionHandler) {
            repository.getPantryIngredientsFlow().collect{ list ->
                val epoxyItems = mutableListOf<EpoxyViewItem<PantryIngredient>>()
                // 如果没数据，则添加 EmptyItem
                if (list.isEmpty()){
                    epoxyItems.add(EpoxyViewItem.EmptyItem())
                }else{
                    // 简单分组：带标题
                    var headerTitle = ""
                    // A header is added only when a non-blank aisle differs from the last header,
                    // so only consecutive items share one: aisles A, A, B, null give Header A,
                    // item, item, Header B, item, item. A blank aisle adds no header and keeps the
                    // last title.
                    list.forEach {
                        (it.aisleName.takeIf { name -> !name.isNullOrEmpty() }?.let { aisle ->
                            if (headerTitle.isEmpty()) {
                                epoxyItems.add(EpoxyViewItem.HeaderItem(aisle))
                                headerTitle = aisle
                            } else if (aisle != headerTitle) {
                                epoxyItems.add(EpoxyViewItem.HeaderItem(aisle))
                                headerTitle = aisle
                            }
                        })
                        epoxyItems.add(EpoxyViewItem.DataItem(it))
                    }
                }
                _isRefreshing.postValue(false)
                _items.postValue(epoxyItems)
            }
        }
    }

    /**
     * Errors from doRequest's collection arrive here and are reported under TAG_INIT from a new
     * coroutine in viewModelScope.
     */
    private val requestExceptionHandler = CoroutineExceptionHandler { _, err ->
        viewModelScope.launch {
            sendFailureResult(err, TAG_INIT)
        }
    }

    fun deletePantryIngredient(item: PantryIngredient) {
        viewModelScope.launch {
            try {
                repository.deletePantryIngredient(item)
                // Only delete sends the ingredient back with its success; clear and insert send
                // null.
                sendSuccessResult(item, TAG_DELETE)
            } catch (e: Exception) {
                sendFailureResult(e, TAG_DELETE)
            }
        }
    }

    fun clearPantry() {
        viewModelScope.launch {
            try {
                repository.clearPantry()
                sendSuccessResult(null, TAG_CLEAR)
            } catch (e: Exception) {
                sendFailureResult(e, TAG_CLEAR)
            }
        }
    }

    var targetIngredient: PantryIngredient? = null
    fun insertPantryIngredient(item: PantryIngredient) {
        viewModelScope.launch {
            try {
                repository.insertPantryIngredients(item)
                sendSuccessResult(null, TAG_INSERT)
            } catch (e: Exception) {
                sendFailureResult(e, TAG_INSERT)
            }
        }
    }

    private var job : Job? =null

    companion object{
        const val TAG_INIT = "TAG_INIT"
        const val TAG_DELETE = "TAG_DELETE"
        const val TAG_CLEAR = "TAG_CLEAR"
        const val TAG_INSERT = "TAG_INSERT"
    }
}
