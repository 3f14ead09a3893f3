package com.tornevia.android.recipe.ui.menueditor

import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.ui.common.FullScreenDialog

/**
 * Creates or edits a menu for its parent fragment (a Callback). So far only the contract the Menus
 * tab implements; the form comes with the menu work.
 */
class MenuEditorDialog : FullScreenDialog() {
    interface Callback {
        fun getCurrentMenu(): MainMenu?
        fun successOnEditMenu(menu: MainMenu)
    }
}
