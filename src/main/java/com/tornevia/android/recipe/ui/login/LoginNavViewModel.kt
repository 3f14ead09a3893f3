/*
 * Handles the password-reset and verification-code steps of the login flow. Each outcome goes out
 * through BaseViewModel's result helpers with a tag, so observers can tell the two requests apart.
 * resetPassword calls the repository and reports success only after a user that carries a token
 * has been written to preferences. sendCode guards itself with canSendCode, which stays false from
 * the request until a countdown on codeLimitSec ends or the request fails.
 */
package com.tornevia.android.recipe.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.data.network.NetworkResponse
import com.tornevia.android.recipe.data.network.model.AccountUser
import com.tornevia.android.recipe.domain.UserPreferencesRepository
import com.tornevia.android.recipe.domain.repository.LoginRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginNavViewModel(
    private val repository: LoginRepository,
    private val userPreferencesRepository: UserPreferencesRepository
) : BaseViewModel() {

    companion object {
        const val TAG_SEND_CODE = "TAG_SEND_CODE"
        const val TAG_RESET_PASSWORD = "TAG_RESET_PASSWORD"
    }

    /**
     * Start of the countdown: with downTo 0, the loop posts 31 values (30 to 0) and waits about 31
     * seconds before sending is allowed again.
     */
    private val maxSec = 30
    private val _canSendCode = MutableLiveData(true)
    val canSendCode: LiveData<Boolean> get() = _canSendCode
    private val _codeLimitSec = MutableLiveData<Int>()
    val codeLimitSec: LiveData<Int> get() = _codeLimitSec

    fun resetPassword(email: String, password: String, code: String) {
        viewModelScope.launch {
            when(val result = repository.resetPassword(email, password, code)){
                is NetworkResponse.Success -> {
                   val body = result.body
                   // A success with no body or no token is reported as a failure under the same
                   // tag, so preferences are never written without a token.
                   if (body == null || body.token == null) {
                       sendFailureResult(Exception("Token为空，请重新尝试"), TAG_RESET_PASSWORD)
                   } else {
                       updateUserPreferences(body, TAG_RESET_PASSWORD)
                   }
                }
                is NetworkResponse.Failure -> {
                    sendFailureResult(result.error, TAG_RESET_PASSWORD)
                }
            }
        }
    }

    fun sendCode(email: String) {
        // Only an exact true passes, so a null value also blocks a send.
        if (_canSendCode.value != true) return
        // Set at once on the calling (main) thread, so a second tap already sees false.
        _canSendCode.value = false
        viewModelScope.launch {
            when (val result = repository.sendVerifyCode(email)){
                is NetworkResponse.Success -> {
                    sendSuccessResult(null, TAG_SEND_CODE)
                    // Count down once per second before allowing another send
                    for (i in maxSec downTo  0) {
                        _codeLimitSec.postValue(i)
                        delay(1000)
                    }
                    _canSendCode.postValue(true)
                }
                is NetworkResponse.Failure -> {
                    // Sending is re-enabled before the failure is reported and no countdown runs,
                    // so the user can retry at once.
                    _canSendCode.postValue(true)
                    sendFailureResult(result.error, TAG_SEND_CODE)
                }
            }
        }
    }

    private suspend fun updateUserPreferences(data: AccountUser, tag: String) {
        // Preferences are written before success is reported, so observers reacting to success
        // find the stored user; a null avatar is stored as an empty string.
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
