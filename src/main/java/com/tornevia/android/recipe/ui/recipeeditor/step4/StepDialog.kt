package com.tornevia.android.recipe.ui.recipeeditor.step4

import com.tornevia.android.recipe.ui.common.FullScreenDialog
import com.tornevia.android.recipe.ui.recipeeditor.model.TempIngredient
import com.tornevia.android.recipe.ui.recipeeditor.model.TempStep

/**
 * Edits one recipe step for Step4Fragment (its Callback). So far only the contract Step4Fragment
 * implements; the form comes with the editor work.
 */
class StepDialog : FullScreenDialog() {
    interface Callback {
        fun getTempStep(): TempStep
        fun getRecipeIngredients(): List<TempIngredient>
        fun successOnSetStep(item: TempStep)
    }
}
