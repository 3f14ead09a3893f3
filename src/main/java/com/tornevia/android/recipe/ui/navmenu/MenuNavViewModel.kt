/*
 * Turns the repository's menu flow into list items and tracks a refresh flag for the list screen.
 * doRequest runs one collecting coroutine at a time, and each emission replaces the whole item
 * list. Both an emission and a failure clear the refresh flag, and a failure is reported under
 * TAG_LIST.
 */
package com.tornevia.android.recipe.ui.navmenu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.domain.repository.MenuRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import com.tornevia.android.recipe.ui.epoxy.EpoxyViewItem
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class MenuNavViewModel(
  val repository: MenuRepository
) : BaseViewModel() {

  private var job: Job? = null

  /**
   * Starts as a single loading item until the first emission replaces it, so observers never see
   * an empty list here.
   */
  private val _items = MutableLiveData<List<EpoxyViewItem<MainMenu>>>(listOf(EpoxyViewItem.LoadingItem()))
  val items: LiveData<List<EpoxyViewItem<MainMenu>>> get() = _items

  private val _isRefreshing = MutableLiveData<Boolean>()
  val isRefreshing: LiveData<Boolean> get() = _isRefreshing

  /**
   * Failures from the collecting coroutine are reported under TAG_LIST, and end a refresh.
   */
  private val requestExceptionHandler =
    CoroutineExceptionHandler { _, throwable ->
      _isRefreshing.postValue(false)
      viewModelScope.launch {
        sendFailureResult(throwable, TAG_LIST)
      }
    }

  fun doRequest(isRefresh: Boolean = false) {
    _isRefreshing.value = isRefresh
    // Cancelling the earlier collector keeps two flows from posting into the same LiveData, so a
    // second call restarts collection instead of adding a collector.
    job?.cancel()
    job = viewModelScope.launch(requestExceptionHandler) {
      repository.getMenusFlow().collect {
        val entities = mutableListOf<EpoxyViewItem<MainMenu>>()
        // An empty emission still yields one EmptyItem; otherwise each menu becomes one DataItem,
        // so three menus give three items.
        if (it.isEmpty()) {
          entities.add(EpoxyViewItem.EmptyItem())
        } else {
          it.forEach { menu ->
            entities.add(EpoxyViewItem.DataItem(menu))
          }
        }
        // Runs on every emission, not just the first, so the refresh flag is also cleared when the
        // flow emits again later.
        _isRefreshing.postValue(false)
        _items.postValue(entities)
      }
    }
  }

  companion object {
    const val TAG_LIST = "TAG LIST"
    const val TAG_DELETE = "TAG DELETE"
  }
}
