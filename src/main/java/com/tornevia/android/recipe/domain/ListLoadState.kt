/*
 * Models list-loading outcomes as Success, Failure or Loading, each with an optional message or
 * error.
 */
package com.tornevia.android.recipe.domain

sealed class ListLoadState {
    data class Success(val message: String? = null, val isEnd: Boolean = false): ListLoadState()
    data class Failure(val error: Throwable? = null): ListLoadState()
    data class Loading(val message: String? = null): ListLoadState()
}
