/*
 * Backs the VIP screen by exposing the signed-in account and running two coroutine requests:
 * fetching a payment order and checking VIP status. Each request reads the stored account token,
 * calls the common repository, and reports through sendSuccessResult or sendFailureResult. Every
 * report is tagged with a companion constant so observers can tell which request finished.
 */
package com.tornevia.android.recipe.ui.vip

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.tornevia.android.recipe.AccountUser
import com.tornevia.android.recipe.data.network.NetworkResponse
import com.tornevia.android.recipe.domain.UserPreferencesRepository
import com.tornevia.android.recipe.domain.repository.CommonRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import com.tornevia.android.recipe.utils.LogUtil

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class VipViewModel(
    private val repository: CommonRepository,
    private val userPreferencesRepository: UserPreferencesRepository
) : BaseViewModel() {
    /**
     * Errors from the preferences flow go to sendFailureResult rather than crashing. After catch
     * the flow completes, so this LiveData stops emitting from then on.
     */
    val accountUser: LiveData<AccountUser> =
        userPreferencesRepository.accountUserFlow.catch { e ->
            sendFailureResult(
                e,
                "collect AccountUser"
            )
        }.asLiveData()

    /**
     * These strings are passed as the second argument of each result so that one observer can tell
     * the requests apart.
     */
    companion object {
        const val TAG_PURCHASED = "UserPurchased"
        const val REQUEST_ALI_PAY_ORDER = "requestAliPayOrder"
        const val CHECK_USER_VIP_STATE = "checkUserVipState"
    }

    fun requestAliPayOrder() {
        viewModelScope.launch {
            val token = userPreferencesRepository.getAccountToken()
            // On success the body, which may be null, is forwarded as is. On failure the error
            // object itself is forwarded rather than being wrapped in a new Exception.
            repository.requestOrderInfo(token).also { response ->
                when (response) {
                    is NetworkResponse.Success -> {
                        LogUtil.d( "alipay",  response.body?.payParam.toString())
                        sendSuccessResult(response.body, REQUEST_ALI_PAY_ORDER)
                    }
                    is NetworkResponse.Failure -> sendFailureResult(response.error,
                        REQUEST_ALI_PAY_ORDER)
                }
            }
        }
    }

    fun checkUserVipState() {
        viewModelScope.launch {
            try {
                val token = userPreferencesRepository.getAccountToken()
                // An empty token ends the request with a failure and makes no network call.
                if (token.isNotEmpty()) {
                    repository.checkUserVipState(token).also { response ->
                        when(response) {
                            is NetworkResponse.Success -> {
                                // A successful response with no body is still reported as a
                                // failure.
                                if (response.body == null) {
                                    sendFailureResult(Exception("UserVipStateBody"), CHECK_USER_VIP_STATE)
                                } else {
                                    // The VIP flag is stored first, then success is reported.
                                    userPreferencesRepository.updateAccountUserVipState(response.body.isVip())
                                    sendSuccessResult(response.body, CHECK_USER_VIP_STATE)
                                }
                            }
                            is NetworkResponse.Failure -> sendFailureResult(Exception(response.error.message), CHECK_USER_VIP_STATE)
                        }
                    }
                } else {
                    sendFailureResult(Exception("Token is null"), CHECK_USER_VIP_STATE)
                }
            } catch (e: Exception) {
                // This catches exceptions from reading the token, from the repository call and
                // from updating preferences, and reports them all under the same tag.
                sendFailureResult(e,CHECK_USER_VIP_STATE)
            }
        }
    }
}
