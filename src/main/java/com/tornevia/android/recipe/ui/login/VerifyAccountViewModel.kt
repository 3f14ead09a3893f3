/*
 * Sends a verification code and enforces a resend cooldown, exposing through LiveData whether
 * sending is allowed and how many seconds are left. A send clears the flag and runs the request in
 * viewModelScope. On success it counts down and then re-enables sending; on failure it re-enables
 * at once, and both outcomes report under TAG_SEND_CODE.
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

class VerifyAccountViewModel(
    private val repository: LoginRepository,
    private val userPreferencesRepository: UserPreferencesRepository
) : BaseViewModel() {

    /**
     * The cooldown start. The countdown includes both 30 and 0, so 31 values are posted over about
     * 31 seconds.
     */
    private val maxSec = 30
    companion object {
        const val TAG_SEND_CODE = "TAG_SEND_CODE"
    }

    private val _canSendCode = MutableLiveData<Boolean>(true)
    val canSendCode: LiveData<Boolean>
        get() = _canSendCode
    /**
     * Empty until the first successful send, then holds the seconds left in the cooldown.
     */
    private val _codeLimitSec = MutableLiveData<Int>()
    val codeLimitSec: LiveData<Int>
        get() = _codeLimitSec

    fun sendCode(email: String) {
        // The flag is cleared at once on the calling (main) thread, so a second quick call is
        // ignored.
        if (_canSendCode.value != true) return
        _canSendCode.value = false
        viewModelScope.launch {
            repository.sendVerifyCode(email).let { response ->
                when(response) {
                    is NetworkResponse.Success -> {
                        sendSuccessResult(null, TAG_SEND_CODE)
                        // Count down the resend cooldown one second at a time
                        (maxSec downTo 0).forEach {
                            _codeLimitSec.postValue(it)
                            delay(1000L)
                        }
                        _canSendCode.postValue(true)
                    }
                    is NetworkResponse.Failure -> {
                        // Sending is re-enabled before the error is reported, so the user can
                        // retry right away.
                        _canSendCode.postValue(true)
                        sendFailureResult(response.error, TAG_SEND_CODE)
                    }
                }
            }
        }
    }

    /**
     * Records that login is no longer needed and saves the account fields, with a null avatar
     * stored as an empty string. It then reports the data under the given tag.
     */
    private suspend fun updateUserPreferences(data: AccountUser, tag: String) {
        userPreferencesRepository.run {
            saveNeedLogin(false)
            updateAccountUser(data.id, data.username, data.email, data.token, data.isVIP, data.avatar ?: "")
        }
        sendSuccessResult(data, tag)
    }
}
