/*
 * Lists the states a list row can be in. Only DataItem carries a typed payload; the others use
 * Nothing, so covariance lets them fit any EpoxyViewItem<T>.
 */
package com.tornevia.android.recipe.ui.epoxy

sealed class EpoxyViewItem<out T> {
    data class EmptyItem(val msg: String? = null) : EpoxyViewItem<Nothing>()
    data class ErrorItem(val msg: String? = null) : EpoxyViewItem<Nothing>()
    data class LoadingItem(val msg: String? = null) : EpoxyViewItem<Nothing>()
    data class DataItem<T>(val data: T) : EpoxyViewItem<T>()
    data class HeaderItem(val msg: String? = null, val tag: String? = null) : EpoxyViewItem<Nothing>()
}
