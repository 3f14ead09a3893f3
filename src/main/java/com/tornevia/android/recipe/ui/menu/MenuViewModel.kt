/*
 * Drives a menu screen: it loads one menu by id and exposes its name, its day-0 recipes and one
 * header per day whose recipes are filled in afterwards. loadMenu runs in a single tracked job: it
 * posts the day headers at once, fetches each day's recipes concurrently into those same header
 * objects, then posts the list again. Edit actions call a repository first, patch the in-memory
 * lists in place on success and repost them. Each action reports its outcome through
 * sendSuccessResult or sendFailureResult with one of the TAG constants, so observers can tell the
 * operations apart.
 */
package com.tornevia.android.recipe.ui.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.data.model.MenuRecipe
import com.tornevia.android.recipe.data.model.MenuRecipeCrossRef
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.domain.repository.MenuRepository
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import com.tornevia.android.recipe.ui.epoxy.EpoxyViewItem
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class MenuViewModel(
    internal val menuId: UUID,
    internal val repository: MenuRepository,
    private val recipeRepository: RecipeRepository
) : BaseViewModel() {

    /**
     * Result tags for the actions below; failures while loading a single day are reported under
     * "list_<day>" instead.
     */
    companion object {
        const val TAG_GET_MENU = "TAG_GET_MENU"
        const val TAG_COPY_MENU = "TAG_COPY_MENU"
        const val TAG_RENAME_MENU = "TAG_RENAME_MENU"
        const val TAG_DELETE_MENU = "TAG_DELETE_MENU"
        const val TAG_DELETE_MENU_RECIPE = "TAG_DELETE_MENU_RECIPE"
        const val TAG_MENU_RECIPE_CHANGE_DAY = "TAG_MENU_RECIPE_CHANGE_DAY"
        const val TAG_UPDATE = "TAG_UPDATE"
        const val TAG_CLEAR = "TAG_CLEAR"
        const val TAG_MOVE_RECIPE_TO_GROUPS = "TAG_MOVE_RECIPE_TO_GROUPS"
    }

    /**
     * One header per day, from 1 to the menu's days. recipes is replaced or edited in place after
     * the header has been posted, so reposting the same list is what tells observers it changed.
     */
    data class ViewData(
        val day: Int,
        var recipes: MutableList<MenuRecipe> = mutableListOf(),
    )

    /**
     * The running loadMenu coroutine. A new load cancels it, and so do deleteMenu and clearMenu.
     */
    private var job: Job? = null
    /**
     * Set only by a successful load; renameMenu, copyMenu and deleteMenu do nothing while it is
     * null.
     */
    private var _menu: MainMenu? = null
    fun getMenu() = _menu
    private val _menuName = MutableLiveData<String>()
    val menuName: LiveData<String> get() = _menuName
    /**
     * `day == 0`
     */
    internal val _outdoorItems = MutableLiveData<List<MenuRecipe>>(emptyList())
    val outdoorItems: LiveData<List<MenuRecipe>> get() = _outdoorItems
    private val _items = MutableLiveData<List<EpoxyViewItem<ViewData>>>()
    val items: LiveData<List<EpoxyViewItem<ViewData>>> get() = _items
    private val _isRefreshing = MutableLiveData<Boolean>()
    val isRefreshing: LiveData<Boolean> get() = _isRefreshing

    private var _currentRecipe: Recipe? = null
    /**
     * Throws if setCurrentRecipe was never called or was last called with null.
     */
    fun getCurrentRecipe() = _currentRecipe!!
    fun setCurrentRecipe(item: Recipe?) {
        _currentRecipe = item
    }

    private var _currentMenuHeader: ViewData? = null
    fun getCurrentMenuHeader() = _currentMenuHeader
    fun setCurrentMenuHeader(item: ViewData) {
        _currentMenuHeader = item
    }

    var selectedDays = listOf<Int>()

    /**
     * The first call does a full load and shows the refresh indicator. Once a menu has been
     * loaded, later calls only refetch the name and post it, leaving the day lists alone; if the
     * menu is gone, nothing is posted.
     */
    fun doInit() {
        if (_menu == null) {
            loadMenu(true)
        } else {
            viewModelScope.launch {
                val menu = repository.getMenu(menuId)
                menu?.run {
                    _menuName.postValue(name)
                }
            }
        }
    }

    fun doRequest(isRefresh: Boolean = false) {
        loadMenu(isRefresh)
    }

    private fun loadMenu(isRefresh: Boolean = false) {
        // Uses setValue, so this must run on the main thread. A non-refresh call sets the flag to
        // false.
        _isRefreshing.value = isRefresh
        // Cancelling the previous load stops two loads from posting items in turn.
        job?.cancel()
        job = viewModelScope.launch {
            try {
                val menu = repository.getMenu(menuId)
                if (menu == null) {
                    if (isRefresh) _isRefreshing.postValue(false)
                    _items.postValue(listOf(EpoxyViewItem.ErrorItem()))
                } else {
                    _menu = menu
                    _menuName.postValue(menu.name)
                    // The day-0 fetch runs alongside the day headers and is not joined. Its
                    // failure is reported as "list_0" and does not fail the whole load.
                    launch {
                        try {
                            _outdoorItems.postValue(repository.getMenuRecipesByDay(menuId, 0))
                        } catch (e: Exception) {
                            // Cancellation from job.cancel() is not treated as a failure.
                            if (e !is CancellationException) sendFailureResult(e, "list_0")
                        }
                    }
                    // With zero days the screen shows an empty state, but day-0 recipes are still
                    // fetched above.
                    if (menu.days < 1) {
                        if (isRefresh) _isRefreshing.postValue(false)
                        _items.postValue(listOf(EpoxyViewItem.EmptyItem()))
                    } else {
                        // For example, days = 3 gives headers for days 1, 2 and 3, each with an
                        // empty recipe list.
                        val list = (1..menu.days).map { day ->
                            EpoxyViewItem.DataItem(ViewData(day))
                        }
                        // The first post shows the headers right away. The same list is posted
                        // again once every day's recipes have been filled in.
                        _items.postValue(list)
                        // Each day's fetch is caught on its own, so a failing day keeps an empty
                        // list and joinAll still waits for all the others.
                        val jobs = list.map { item ->
                            launch {
                                try {
                                    item.data.recipes =
                                        repository.getMenuRecipesByDay(menuId, item.data.day)
                                            .toMutableList()
                                } catch (e: Exception) {
                                    if (e !is CancellationException) sendFailureResult(
                                        e,
                                        "list_${item.data.day}"
                                    )
                                }
                            }
                        }
                        jobs.joinAll()
                        if (isRefresh) _isRefreshing.postValue(false)
                        _items.postValue(list)
                    }
                }
            } catch (e: Exception) {
                // Reached when getMenu itself throws. The refresh flag is cleared so the indicator
                // does not keep spinning.
                if (e !is CancellationException) {
                    if (isRefresh) _isRefreshing.postValue(false)
                    sendFailureResult(e, TAG_GET_MENU)
                }
            }
        }
    }

    fun renameMenu(newName: String) {
        viewModelScope.launch {
            val menu = _menu ?: return@launch
            try {
                // The cached menu is renamed only after the write succeeds. The new name goes out
                // as the success payload, not through menuName.
                repository.updateMenus(arrayOf(menu.copy(name = newName)))
                menu.name = newName
                sendSuccessResult(newName, TAG_RENAME_MENU)
            } catch (e: Exception) {
                sendFailureResult(e, TAG_RENAME_MENU)
            }
        }
    }

    fun copyMenu(menuName: String) {
        viewModelScope.launch {
            val menu = _menu ?: return@launch
            try {
                // Copies from this menu's id and day count; whatever the repository returns
                // becomes the success payload.
                val copied = repository.copyMenu(menuName, menuId, menu.days)
                sendSuccessResult(copied, TAG_COPY_MENU)
            } catch (e: Exception) {
                sendFailureResult(e, TAG_COPY_MENU)
            }
        }
    }

    /**
     * The argument shadows the menuId property, and it is the argument that gets deleted.
     */
    fun deleteMenu(menuId: UUID) {
        job?.cancel()
        viewModelScope.launch {
            try {
                if (_menu == null) return@launch
                repository.deleteMenu(menuId)
                sendSuccessResult(null, TAG_DELETE_MENU)
            } catch (e: Exception) {
                sendFailureResult(e, TAG_DELETE_MENU)
            }
        }
    }

    fun clearMenu(menuId: UUID) {
        // Cancelling first stops a load in progress from filling in recipes after the clear.
        job?.cancel()
        viewModelScope.launch {
            try {
                repository.clearMenu(menuId)
                // Empties every day header in place, then reposts the same list so observers
                // redraw.
                _items.value?.filterIsInstance<EpoxyViewItem.DataItem<ViewData>>()?.forEach { item ->
                    item.data.recipes.clear()
                }
                _outdoorItems.postValue(emptyList())
                _items.postValue(_items.value)
                sendSuccessResult(null, TAG_CLEAR)
            } catch (e: Exception) {
                sendFailureResult(e, TAG_CLEAR)
            }
        }
    }

    private fun getViewDataByDay(day: Int): EpoxyViewItem.DataItem<ViewData>? {
        // Returns null when no header exists for that day, for example day 0 (kept in
        // outdoorItems, which callers change themselves) or a day outside 1..days.
        return _items.value?.firstOrNull { it is EpoxyViewItem.DataItem && it.data.day == day } as? EpoxyViewItem.DataItem<ViewData>
    }

    /**
     * After the repository delete, the entry is removed from its day header. For day 0 it is
     * removed from outdoorItems instead, through setValue on the main thread.
     */
    fun deleteItem(item: MenuRecipeCrossRef) {
        viewModelScope.launch {
            try {
                repository.deleteRecipes(arrayOf(item))
                getViewDataByDay(item.day)?.run {
                    data.recipes.removeIf { it.id == item.id }
                }
                if (item.day == 0) _outdoorItems.value = _outdoorItems.value?.filter { it.id != item.id }
                _items.postValue(_items.value)
                sendSuccessResult(null, TAG_DELETE_MENU_RECIPE)
            } catch (e: Exception) {
                sendFailureResult(e, TAG_DELETE_MENU_RECIPE)
            }
        }
    }

    /**
     * Only the repository changes here; the in-memory lists show the move only after another load.
     */
    fun itemChangeDay(recipe: MenuRecipeCrossRef, days: List<Int>) {
        viewModelScope.launch {
            try {
                repository.recipeChangeDay(recipe, days)
                sendSuccessResult(null, TAG_MENU_RECIPE_CHANGE_DAY)
            } catch (e: Exception) {
                sendFailureResult(e, TAG_MENU_RECIPE_CHANGE_DAY)
            }
        }
    }

    fun updateItem(item: MenuRecipeCrossRef) {
        viewModelScope.launch {
            try {
                repository.updateRecipes(arrayOf(item))
                // Days 1 and up are edited in place on both the recipe and its cross-ref. For day
                // 0, outdoorItems gets a new list in which the matching entry is a copy with the
                // new dishType.
                val old = _items.value ?: listOf()
                getViewDataByDay(item.day)?.data?.recipes?.firstOrNull { it.id == item.id }
                    ?.run { dishType = item.dishType; menuCrossRef.dishType = item.dishType }
                if (item.day == 0) _outdoorItems.value = _outdoorItems.value?.map { if (it.id == item.id) it.copy(dishType = item.dishType) else it }
                _items.postValue(old)
                sendSuccessResult(null, TAG_UPDATE)
            } catch (e: Exception) {
                sendFailureResult(e, TAG_UPDATE)
            }
        }
    }

    /**
     * Touches only recipe groups through recipeRepository; the menu lists are not changed.
     */
    fun moveRecipeToGroups(recipeId: UUID, groupIds: List<UUID>) {
        viewModelScope.launch {
            try {
                recipeRepository.recipeChangeGroup(recipeId, groupIds)
                sendSuccessResult(null, TAG_MOVE_RECIPE_TO_GROUPS)
            } catch (e: Exception) {
                sendFailureResult(e, TAG_MOVE_RECIPE_TO_GROUPS)
            }
        }
    }

}
