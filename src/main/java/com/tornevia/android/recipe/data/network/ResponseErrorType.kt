/*
 * Models failed responses as a closed set of exceptions, each passing its message up to Exception,
 * so callers can branch on every case with an exhaustive when.
 */
package com.tornevia.android.recipe.data.network

import java.net.HttpURLConnection

sealed class ResponseErrorType(override val message: String) : Exception() {
    /**
     * The default code is HttpURLConnection.HTTP_CLIENT_TIMEOUT, which equals 408.
     */
    data class InvalidToken(val code: Int = HttpURLConnection.HTTP_CLIENT_TIMEOUT, val msg: String = "不合法的token,请重新登录") : ResponseErrorType(msg)
    data class ResultError(val code: Int, val msg: String = "响应错误") : ResponseErrorType(msg)
    data class UnknownError(val code: Int, val msg: String) : ResponseErrorType(msg)
    data class NetworkError(val error: Throwable, val msg: String = "网络异常") : ResponseErrorType(msg)
    data class ListIsEmpty(val msg: String = "列表为空"): ResponseErrorType(msg)
}
