/*
 * Shows a modal dialog whose content is R.layout.dialog_loading. Each show builds a fresh dialog
 * and keeps only the newest one in dialog, so dismiss closes only that one. Calling dismiss before
 * any show does nothing.
 */
package com.tornevia.android.recipe.ui.common

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.tornevia.android.recipe.R

class LoadingDialog(val context: Context) {

    private var dialog: AlertDialog? = null

    fun show(cancelable: Boolean = false) {
        val builder = AlertDialog.Builder(context)
        builder.setView(R.layout.dialog_loading)
        builder.setCancelable(false)
        dialog = builder.create()
        // Overrides the builder's setCancelable(false). Only cancelable decides.
        dialog?.setCancelable(cancelable)
        dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
