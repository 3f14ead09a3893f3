/*
 * Wraps four account calls on the injected service (login, registration, password reset and
 * sending a verification code) so that callers get a NetworkResponse instead of an exception. Each
 * method builds its request body, switches to the background dispatcher and passes the service
 * reply to ApiResponseMapper.convertApiResponse. Any Throwable raised while building or calling
 * becomes a Failure holding a NetworkError with the exception and its message. A fixed fallback
 * text is used when the message is null. The calls share no state beyond the two constructor
 * dependencies.
 */
package com.tornevia.android.recipe.domain.repository

import com.tornevia.android.recipe.data.network.ApiResponseMapper
import com.tornevia.android.recipe.data.network.LoginRequestBody
import com.tornevia.android.recipe.data.network.NetworkResponse
import com.tornevia.android.recipe.data.network.RecipeManagerService
import com.tornevia.android.recipe.data.network.RegisterRequestBody
import com.tornevia.android.recipe.data.network.ResetPasswordRequestBody
import com.tornevia.android.recipe.data.network.ResponseErrorType
import com.tornevia.android.recipe.data.network.SendVerifyCodeRequestBody
import com.tornevia.android.recipe.data.network.model.AccountUser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class LoginRepository(
    private val apiService: RecipeManagerService,
    private val backgroundDispatcher: CoroutineDispatcher
) {
    suspend fun login(email: String, password: String): NetworkResponse<AccountUser?> {
        // All work runs on the injected dispatcher, not on the caller's. The suspending caller
        // resumes with the result once it is done.
        return withContext(backgroundDispatcher) {
            // The try covers both building the body and the service call, so errors from either
            // come back as a Failure value rather than being thrown.
            try {
                val body = LoginRequestBody(email, password)
                ApiResponseMapper.convertApiResponse(apiService.login(body))
            } catch (exception: Throwable) {
                // The exception's message is used when present, otherwise the fixed text.
                NetworkResponse.Failure(
                    ResponseErrorType.NetworkError(
                        exception,
                        exception.message ?: "网络异常"
                    )
                )
            }
        }
    }

    suspend fun register(
        username: String,
        password: String,
        email: String,
    ): NetworkResponse<AccountUser?> {
        return withContext(backgroundDispatcher) {
            try {
                // The body takes its arguments as username, email, password, which is not this
                // method's parameter order.
                val body = RegisterRequestBody(username, email, password)
                ApiResponseMapper.convertApiResponse(apiService.register(body))
            } catch (exception: Throwable) {
                NetworkResponse.Failure(
                    ResponseErrorType.NetworkError(
                        exception,
                        exception.message ?: "网络异常"
                    )
                )
            }
        }
    }

    suspend fun resetPassword(
        email: String,
        password: String,
        code: String
    ): NetworkResponse<AccountUser?> {
        return withContext(backgroundDispatcher) {
            try {
                val body = ResetPasswordRequestBody(email, password, code)
                ApiResponseMapper.convertApiResponse(apiService.resetPassword(body))
            } catch (exception: Throwable) {
                NetworkResponse.Failure(
                    ResponseErrorType.NetworkError(
                        exception,
                        exception.message ?: "网络异常"
                    )
                )
            }
        }
    }

    /**
     * No particular payload is read from the result.
     */
    suspend fun sendVerifyCode(email: String): NetworkResponse<Any?> {
        // The payload is typed Any? because only success or failure is read from this reply.
        return withContext(backgroundDispatcher) {
            try {
                val body = SendVerifyCodeRequestBody(email)
                ApiResponseMapper.convertApiResponse(apiService.sendVerifyCode(body))
            } catch (exception: Throwable) {
                NetworkResponse.Failure(
                    ResponseErrorType.NetworkError(
                        exception,
                        exception.message ?: "网络异常"
                    )
                )
            }
        }
    }
}
