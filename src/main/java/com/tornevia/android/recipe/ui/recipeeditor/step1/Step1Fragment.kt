package com.tornevia.android.recipe.ui.recipeeditor.step1

import androidx.fragment.app.Fragment
import com.tornevia.android.recipe.data.model.RecipeGroup
import com.tornevia.android.recipe.ui.recipeeditor.RecipeEditorFragment

/**
 * The editor's first page (name, description, picture, collections, source). So far only the
 * members RecipeEditorFragment calls; the page's form comes with the editor work.
 */
class Step1Fragment : Fragment() {
    fun isValid(): Boolean = !(parentFragment as RecipeEditorFragment).getStep1data().name.isNullOrEmpty()

    fun scrollToTop() {}

    fun getRecipeGroups(): List<RecipeGroup> = emptyList()
}
