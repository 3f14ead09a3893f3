package com.tornevia.android.recipe.ui.recipeeditor.step3

import androidx.fragment.app.Fragment
import com.tornevia.android.recipe.ui.recipeeditor.model.TempIngredient

/**
 * The editor's third page (ingredients). So far only the member RecipeEditorFragment calls; the
 * list comes with the editor work.
 */
class Step3Fragment : Fragment() {
    fun getValue(): List<TempIngredient>? = null
}
