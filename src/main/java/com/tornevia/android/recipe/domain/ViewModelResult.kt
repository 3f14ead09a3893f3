/*
 * Represents a result as one of three sealed cases, Success, Failure or Loading, each with an
 * optional tag, so a when over them can be exhaustive.
 */
package com.tornevia.android.recipe.domain

sealed class ViewModelResult {

    data class Success<T>(val body: T? = null,
                          val tag: String? = null,
                          val message: String? = null,
                          val isEnd: Boolean = false) : ViewModelResult()
    data class Failure(val error: Throwable? = null,
                       val tag: String? = null) : ViewModelResult()
    data class Loading(val tag: String? = null) : ViewModelResult()
}
