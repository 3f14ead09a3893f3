/*
 * Models request progress. Only Failure passes its exception to the base class, so exc is null in
 * every other state.
 */
package com.tornevia.android.recipe.domain

sealed class RequestState(val exc: Exception? = null) {
    data class Initial(val msg: String? = null): RequestState()
    data class Loading(val msg: String? = null): RequestState()
    data class Success(val msg: String? = null): RequestState()
    data class Failure(val e: Exception, val msg: String? = null): RequestState(exc = e)
}
