/*
 * Streams every menu from the repository, wraps each in a ViewData flagged as checked when the
 * given recipe already belongs to it, and publishes the list through menus. It also inserts new
 * menus by name. The recipe's menu ids are fetched once in init, before the stream is collected,
 * so every later emission reuses that same list. Failures in any step go out through
 * sendFailureResult, tagged with a companion constant.
 */
package com.tornevia.android.recipe.ui.dialogmenus

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.domain.repository.MenuRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import java.util.UUID
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class MenuListViewModel constructor(private val recipeId: UUID?,
                                    private val repository: MenuRepository)
    : BaseViewModel(){

    private val _menus = MutableLiveData<List<ViewModelResult.Success<ViewData>>>()
    val menus: LiveData<List<ViewModelResult.Success<ViewData>>> get() = _menus

    init {
        viewModelScope.launch {
            // With a null recipeId, or when the lookup throws, menuIds is empty and no menu starts
            // checked.
            val menuIds =recipeId?.let {
                try {
                    repository.getMenusOfRecipe(it)
                } catch (e: Exception) {
                    sendFailureResult(e, TAG_GET_MENUS_OF_RECIPE)
                    emptyList()
                }
            }?: emptyList()

            // Each emission builds fresh ViewData objects, so isChecked comes only from menuIds,
            // not from earlier changes to older objects.
            repository.getMenusFlow()
                .map { menus ->
                    menus.map { menu->
                        ViewData(menu).also {
                            // Example: menuIds [A] and menus [A, B] give A checked and B
                            // unchecked.
                            it.isChecked = menuIds.contains(
                                menu.id)
                        }.run { ViewModelResult.Success(this) }
                    }
                }
                .catch { t->
                    sendFailureResult(t, TAG_GET_MENU_LIST)
                }
                .collect {
                    // Once catch handles an error, the flow completes, so no further lists are
                    // posted.
                    _menus.postValue(it)
                }
        }
    }

    /**
     * As an inner class, each instance keeps a reference to this ViewModel; isChecked can change
     * after construction.
     */
    inner class ViewData (
        val value: MainMenu,
        var isChecked: Boolean = false)


    fun createMenu(name: String) {
        viewModelScope.launch {
            // The id is always a fresh random UUID; only the name comes from the caller.
            val entity = MainMenu(
                id = UUID.randomUUID(),
                name = name
            )
            try {
                repository.insertMenus(entity)
                // Success carries a null payload and is sent only if insertMenus returns without
                // throwing.
                sendSuccessResult(null, TAG_CREATE_MENU )
            } catch (e: Exception) {sendFailureResult(e, TAG_CREATE_MENU)}
        }
    }

    companion object {
        const val TAG_GET_MENU_LIST = "TAG_GET_MENU_LIST"
        const val TAG_GET_MENUS_OF_RECIPE = "TAG_GET_GROUPS_OF_RECIPE"
        const val TAG_CREATE_MENU = "TAG_CREATE_MENU"
    }
}
