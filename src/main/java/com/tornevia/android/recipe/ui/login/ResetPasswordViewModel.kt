/*
 * Resets a password through the login repository and, when the successful response carries a
 * token, stores the returned account in user preferences before reporting success. Both failures
 * and success are reported through the base view model's result senders under one tag, so
 * observers filter by TAG_RESET_PASSWORD.
 */
package com.tornevia.android.recipe.ui.login

import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.data.network.NetworkResponse
import com.tornevia.android.recipe.data.network.model.AccountUser
import com.tornevia.android.recipe.domain.UserPreferencesRepository
import com.tornevia.android.recipe.domain.repository.LoginRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import kotlinx.coroutines.launch

class ResetPasswordViewModel(
    private val repository: LoginRepository,
    private val userPreferencesRepository: UserPreferencesRepository
) : BaseViewModel() {
    fun resetPassword(email: String, password: String, code: String) {
        viewModelScope.launch {
            when(val response = repository.resetPassword(email, password, code)) {
                is NetworkResponse.Success -> {
                    val body = response.body
                    // A Success with a null body or a token-less body is reported as a failure, so
                    // preferences are never written without a token.
                    if (body?.token == null) {
                        sendFailureResult(Exception("Token为空，请重新尝试"), TAG_RESET_PASSWORD)
                    } else {
                        updateUserPreferences(body, TAG_RESET_PASSWORD)
                    }
                }
                is NetworkResponse.Failure -> {
                    sendFailureResult(response.error, TAG_RESET_PASSWORD)
                }
            }
        }
    }

    private suspend fun updateUserPreferences(data: AccountUser, tag: String) {
        userPreferencesRepository.apply {
            saveNeedLogin(false)
            // A null avatar is stored as an empty string.
            updateAccountUser(
                data.id,
                data.username,
                data.email,
                data.token,
                data.isVIP,
                avatar = data.avatar ?: ""
            )
            // Success is sent only after the suspending preference writes return.
            sendSuccessResult(data, tag)
        }
    }

    companion object {
        const val TAG_RESET_PASSWORD = "TAG_RESET_PASSWORD"
    }
}
