/*
 * A base class for dialog fragments; overriding getTheme applies R.style.FullScreenDialog to every
 * subclass.
 */
package com.tornevia.android.recipe.ui.common

import androidx.fragment.app.DialogFragment
import com.tornevia.android.recipe.R

abstract class FullScreenDialog : DialogFragment() {
    override fun getTheme(): Int = R.style.FullScreenDialog
}
