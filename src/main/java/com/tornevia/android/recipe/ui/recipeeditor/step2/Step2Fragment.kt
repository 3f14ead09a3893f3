package com.tornevia.android.recipe.ui.recipeeditor.step2

import androidx.fragment.app.Fragment

/** The editor's second page (servings, difficulty, times); its form comes with the editor work. */
class Step2Fragment : Fragment()
