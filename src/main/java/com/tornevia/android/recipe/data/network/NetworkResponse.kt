/*
 * Outcome of a network call, holding either a payload or a ResponseErrorType.
 */
package com.tornevia.android.recipe.data.network

sealed class NetworkResponse<out T> {
    data class Success<T>(val body: T): NetworkResponse<T>()
    /**
     * Nothing lets Failure fit any NetworkResponse<T>.
     */
    data class Failure(val error: ResponseErrorType): NetworkResponse<Nothing>()
}
