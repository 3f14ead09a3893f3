/*
 * Logs a user in with email and password and reports every outcome under TAG_LOGIN. login first
 * reports loading, then calls the repository. A response that carries a token marks login as no
 * longer needed, saves the account fields and reports success with the user. A missing body or
 * token, or a network failure, is reported as a failure.
 */
package com.tornevia.android.recipe.ui.login

import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.data.network.NetworkResponse
import com.tornevia.android.recipe.data.network.model.AccountUser
import com.tornevia.android.recipe.domain.UserPreferencesRepository
import com.tornevia.android.recipe.domain.repository.LoginRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import kotlinx.coroutines.launch

class LoginViewModel(
    private val repository: LoginRepository,
    private val userPreferencesRepository: UserPreferencesRepository
) : BaseViewModel() {

    companion object {
        const val TAG_LOGIN = "TAG_LOGIN"
    }

    fun login(email: String, password: String) {
        viewModelScope.launch {
            // Loading is reported before the request starts, so the UI can show progress while it
            // suspends.
            sendLoadingResult(TAG_LOGIN)
            when (val result = repository.login(email, password)) {
                is NetworkResponse.Success -> {
                    val body = result.body
                    // A success with no body or no token is treated as a failure, so no account
                    // without a token is saved.
                    if (body == null || body.token == null) {
                        sendFailureResult(Exception("Token为空，请重新尝试"), TAG_LOGIN)
                    } else {
                        updateUserPreferences(body, TAG_LOGIN)
                    }
                }
                is NetworkResponse.Failure -> {
                    sendFailureResult(result.error, TAG_LOGIN)
                }
            }
        }
    }

    private suspend fun updateUserPreferences(data: AccountUser, tag: String) {
        // Both writes finish before success is sent; a null avatar becomes an empty string.
        userPreferencesRepository.saveNeedLogin(false)
        userPreferencesRepository.updateAccountUser(
            uid = data.id,
            username = data.username,
            email = data.email,
            token = data.token,
            isVip = data.isVIP,
            avatar = data.avatar ?: ""
        )
        sendSuccessResult(data, tag)
    }
}
