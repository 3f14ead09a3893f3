/*
 * Creates or edits a menu on the view-model scope and reports each outcome through the base class.
 * Results are tagged TAG_CREATE or TAG_EDIT so an observer can tell the two operations apart.
 */
package com.tornevia.android.recipe.ui.menueditor

import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.domain.repository.MenuRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import kotlinx.coroutines.launch
import java.util.UUID

class MenuEditorViewModel(
    private val repository: MenuRepository
): BaseViewModel() {

    fun doCreate(name: String, desc: String?, days: Int = 1) {
        viewModelScope.launch {
            try {
                // Each new menu gets a fresh random UUID, and days falls back to 1 when the caller
                // omits it.
                val req = MainMenu(UUID.randomUUID(), name, desc, days)
                repository.insertMenus(req)
                sendSuccessResult(req, TAG_CREATE)
            } catch (e: Exception) {
                sendFailureResult(e, TAG_CREATE)
            }
        }
    }

    fun doEdit(oldMenu: MainMenu, name: String, desc: String?, days: Int = 1) {
        viewModelScope.launch {
            try {
                // copy keeps oldMenu's id and its other fields, so the update targets the same
                // menu and changes only name, description and days.
                val req = oldMenu.copy(name = name, description = desc, days = days)
                repository.updateMenus(req)
                sendSuccessResult(req, TAG_EDIT)
            } catch (e: Exception) {
                sendFailureResult(e, TAG_EDIT)
            }
        }
    }

    companion object {
        const val TAG_CREATE = "TAG CREATE"
        const val TAG_EDIT = "TAG EDIT"
    }
}
