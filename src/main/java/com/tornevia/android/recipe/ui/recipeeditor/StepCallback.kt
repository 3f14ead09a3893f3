/*
 * Receives drag starts, one button click, and item clicks or deletions with their list positions.
 */
package com.tornevia.android.recipe.ui.recipeeditor

import androidx.recyclerview.widget.RecyclerView

interface StepCallback {
    fun startDragging(viewHolder: RecyclerView.ViewHolder)

    fun onButtonClick()

    fun <T> onItemClick(item: T, position: Int)

    fun <T> onItemDelete(item: T, position: Int)
}
