/*
 * Turns a server envelope into a NetworkResponse by branching on its ret code, so callers get
 * either the payload or a typed error.
 */
package com.tornevia.android.recipe.data.network

import java.net.HttpURLConnection

object ApiResponseMapper {

    /**
     * The result is T? because the payload may be absent; ret 200 with success true yields Success
     * even when result is null.
     */
    fun <T> convertApiResponse(data: ApiResponse<T>): NetworkResponse<T?> {
        // Any ret other than 200 or 408 falls to UnknownError, using the same "ret - msg" message
        // format as ResultError.
        return when(data.ret) {
            HttpURLConnection.HTTP_OK -> {
                if(data.success) {
                    NetworkResponse.Success(data.result)
                } else {
                    // When ret is 200 but success is false, the result is ResultError; an empty
                    // msg is swapped for fixed fallback text, so ret 200 with msg "" gives "200 -
                    // " followed by that text.
                    NetworkResponse.Failure(
                        ResponseErrorType.ResultError(
                            data.ret,
                            "${data.ret} - ${data.msg.ifEmpty { "响应错误，success is false" }}"
                        )
                    )
                }
            }
            // The server reports an invalid token with 408
            HttpURLConnection.HTTP_CLIENT_TIMEOUT -> {
                NetworkResponse.Failure(ResponseErrorType.InvalidToken())
            }
            else ->
                NetworkResponse.Failure(
                    ResponseErrorType.UnknownError(
                        data.ret,
                        "${data.ret} - ${data.msg.ifEmpty { "响应错误，msg is empty" }}"
                    )
                )
        }
    }
}
