/*
 * Registers an account inside viewModelScope and reports the outcome through the base view model,
 * tagged TAG_REGISTER. A success whose body and token are both non-null is saved to user
 * preferences before success is sent. A missing body or token, or a network failure, is sent as a
 * failure instead.
 */
package com.tornevia.android.recipe.ui.login

import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.data.network.NetworkResponse
import com.tornevia.android.recipe.data.network.model.AccountUser
import com.tornevia.android.recipe.domain.UserPreferencesRepository
import com.tornevia.android.recipe.domain.repository.LoginRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import kotlinx.coroutines.launch

class RegisterViewModel(
    private val repository: LoginRepository,
    private val userPreferencesRepository: UserPreferencesRepository
) : BaseViewModel() {

    fun register(username : String, email : String, password: String) {
        viewModelScope.launch {
            // The repository takes the password before the email, unlike this method's parameter
            // order.
            val response = repository.register(username, password, email)
            if (response is NetworkResponse.Success) {
                val body = response.body
                if (body != null && body.token != null) {
                    updateUserPreferences(body, TAG_REGISTER)
                } else {
                    sendFailureResult(Exception("Token为空，请重新尝试"), TAG_REGISTER)
                }
            } else if (response is NetworkResponse.Failure) {
                sendFailureResult(response.error, TAG_REGISTER)
            }
        }
    }

    private suspend fun updateUserPreferences(data: AccountUser, tag : String) {
        // Both preference writes are suspending and finish before sendSuccessResult runs.
        userPreferencesRepository.saveNeedLogin(false)
        userPreferencesRepository.updateAccountUser(
                data.id,
                data.username,
                data.email,
                data.token,
                data.isVIP,
                data.avatar ?: "")
        sendSuccessResult(data, tag)
    }

    companion object {
        const val TAG_REGISTER = "TAG_REGISTER"
    }
}
