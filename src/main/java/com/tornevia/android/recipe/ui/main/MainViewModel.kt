/*
 * Turns the user-preference flows into LiveData for the UI and runs one-off coroutine actions for
 * logout, sync state, VIP status and upgrade checks. Each preference flow catches its errors and
 * reports them through sendFailureResult, after which that flow stops emitting. Actions run in
 * viewModelScope. Logout and the upgrade check report their outcome through sendSuccessResult or
 * sendFailureResult with a companion tag, while the VIP check only persists or logs.
 */
package com.tornevia.android.recipe.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.data.network.NetworkResponse
import com.tornevia.android.recipe.domain.UserPreferencesRepository
import com.tornevia.android.recipe.domain.repository.CommonRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import com.tornevia.android.recipe.utils.LogUtil
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged

class MainViewModel(
    private val commonRepository: CommonRepository,
    private val userPreferencesRepository: UserPreferencesRepository
) : BaseViewModel() {

    val accountUser = userPreferencesRepository.accountUserFlow
        .catch {
            sendFailureResult(it, "collect accountUserFlow")
        }.asLiveData()

    /**
     * distinctUntilChanged keeps a repeated equal timestamp from notifying observers again.
     */
    val lastSyncDate: LiveData<Long> = userPreferencesRepository.lastSyncDateFlow
        .distinctUntilChanged()
        .catch {
            sendFailureResult(it, "collect lastSyncDateFlow")
        }.asLiveData()

    val needLogin: LiveData<Boolean> = userPreferencesRepository.needLoginFlow
        .distinctUntilChanged()
        .catch {
            sendFailureResult(it, "collect needLoginFlow")
        }.asLiveData()

    /**
     * stopSyncViewState reads the current value of this LiveData as well as it being observed.
     */
    val isSync = userPreferencesRepository.isSyncFlow.distinctUntilChanged().catch {
        sendFailureResult(it, "collect isSyncFlow")
    }.asLiveData()

    fun doLogout() {
        viewModelScope.launch {
            try {
                // needLogin is reset before the account is cleared; if either call throws,
                // TAG_LOGOUT gets a failure and no success is sent.
                userPreferencesRepository.saveNeedLogin(false)
                userPreferencesRepository.clearAccountUser()
                sendSuccessResult(null, tag = TAG_LOGOUT)
            } catch (e: Exception) {
                sendFailureResult(e, tag = TAG_LOGOUT)
            }
        }
    }

    fun updateSyncState(isSyncing: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.saveSyncState(isSyncing)
        }
    }

    fun stopSyncViewState() {
        viewModelScope.launch {
            // asLiveData only collects while the LiveData has active observers, so value stays
            // null until one has received a value, and then nothing is saved.
            if (isSync.value == true) {
                userPreferencesRepository.saveSyncState(false)
            }
        }
    }

    fun checkUserVipState() {
        viewModelScope.launch {
            try {
                val token = userPreferencesRepository.getAccountToken()
                // An empty token skips the network call, and nothing is logged or reported.
                if (token.isNotEmpty()) {
                    val res = commonRepository.checkUserVipState(token)
                    when (res) {
                        is NetworkResponse.Success -> {
                            val body = res.body
                            // The VIP flag is only persisted, never sent as a result; a null body
                            // leaves the stored state unchanged.
                            if (body != null) userPreferencesRepository.updateAccountUserVipState(
                                body.isVip()
                            ) else LogUtil.e(
                                "checkUserVipState",
                                "UserVipStateBody is null"
                            )
                        }
                        is NetworkResponse.Failure -> {
                            LogUtil.e("checkUserVipState", res.error.message)
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.e("checkUserVipState", e.message ?: "get user vip state fail")
            }
        }
    }

    fun checkAppUpgrade() {
        viewModelScope.launch {
            try {
                val res = commonRepository.checkAppUpgrade()
                when (res) {
                    is NetworkResponse.Success -> {
                        // Any Success sends true, without reading the response body.
                        sendSuccessResult(true, tag = APP_NEED_UPGRADE)
                    }
                    is NetworkResponse.Failure -> {
                        LogUtil.e(APP_NEED_UPGRADE, res.error.message)
                    }
                }
            } catch (e: Exception) {
                // Failures here are only logged, so observers get no result for APP_NEED_UPGRADE.
                LogUtil.e(APP_NEED_UPGRADE, e.message ?: "get app upgrade status fail")
            }
        }
    }

    /**
     * These tags let result observers tell which action produced a result.
     */
    companion object {
        const val CHECK_USER_VIP_STATE = "checkUserVipState"
        const val APP_NEED_UPGRADE = "appNeedUpgrade"
        const val TAG_LOGOUT = "TAG_LOGOUT"
    }
}
