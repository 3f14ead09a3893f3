/*
 * Wraps two DataStores: a key-value preferences store for sync, login and plan settings, and a
 * protobuf store holding the signed-in account. Each read is exposed as a Flow. When reading the
 * file fails with an IOException, the Flow substitutes empty preferences or the default
 * AccountUser, and the settings flows then map missing keys to defaults. Writes are suspend
 * functions that edit or transform the stored data as one read-modify-write transaction. The one
 * blocking read, getAccountToken, takes the first stored value on the calling thread.
 */
package com.tornevia.android.recipe.domain

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.tornevia.android.recipe.AccountUser
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * Declared at top level so every Context shares the single DataStore that the delegate creates for
 * this file name.
 */
internal val Context.settingsStore: DataStore<Preferences> by preferencesDataStore(
    name = "settings_preferences")

internal val Context.accountUserStore: DataStore<AccountUser> by dataStore(
    fileName = "account_user.pb",
    serializer = AccountUserSerializer)

class UserPreferencesRepository(
    context: Context
) {
    private val settingsStore = context.settingsStore
    private val accountUserStore = context.accountUserStore
    // Only an IOException is swallowed: it is logged and replaced by empty preferences, so the
    // mapped default 0 is emitted instead of ending the flow. Any other exception still reaches
    // the collector. The flows below follow the same pattern.
    val lastSyncDateFlow: Flow<Long> = settingsStore.data
        .catch { exception ->
            if (exception is IOException) {
                Log.e(TAG, "Error reading lastSyncDate preferences.", exception)
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }
        .map { preferences ->
            preferences[PreferencesKeys.LAST_SYNC_DATE] ?: 0L
        }

    val isSyncFlow: Flow<Boolean> = settingsStore.data
        .catch { exception ->
            if (exception is IOException) {
                Log.e(TAG, "Error reading isSync state preferences.", exception)
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }
        .map { preferences ->
            preferences[PreferencesKeys.IS_SYNC] ?: false
        }

    val needLoginFlow: Flow<Boolean> = settingsStore.data
        .catch { exception ->
            if (exception is IOException) {
                Log.e(TAG, "Error reading needLogin preferences.", exception)
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }
        .map { preferences ->
            preferences[PreferencesKeys.NEED_LOGIN] ?: false
        }

    // Falls back to DEFAULT_START_DAY, which is 2, while the key has never been written.
    val planStartDayFlow: Flow<Int> = settingsStore.data
        .catch { exception ->
            if (exception is IOException) {
                Log.e(TAG, "Error reading planStartDay preferences.", exception)
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }
        .map { preferences ->
            preferences[PreferencesKeys.PLAN_START_DAY] ?: DEFAULT_START_DAY
        }

    // Unlike the settings flows, no map is applied, so collectors get the whole AccountUser
    // message, or its default instance after an IOException.
    val accountUserFlow: Flow<AccountUser> = accountUserStore.data
        .catch { exception ->
            if (exception is IOException) {
                Log.e(TAG, "Error reading account user preferences.", exception)
                emit(AccountUser.getDefaultInstance())
            } else {
                throw exception
            }
        }

    // runBlocking holds the calling thread until the store yields its first AccountUser, then
    // returns its token. Read errors are not caught here, unlike in accountUserFlow.
    fun getAccountToken(): String {
        return runBlocking {
            accountUserStore.data
                .first()
                .token
        }
    }

    // Resets the account by writing 0, empty strings and false through updateAccountUser, rather
    // than deleting the file.
    suspend fun clearAccountUser() {
        updateAccountUser(0, "", "", "", false, "")
    }

    // Copies the current message and changes only isVip, leaving every other account field as
    // stored.
    suspend fun updateAccountUserVipState(vipState: Boolean) {
        accountUserStore.updateData { currentAccount ->
            currentAccount.toBuilder()
                .setIsVip(vipState)
                .build()
        }
    }

    // Replaces all six account fields in one updateData transaction, so collectors never see a
    // partly updated account.
    suspend fun updateAccountUser(
        uid: Long, username: String, email: String, token: String, isVip: Boolean, avatar: String?
    ) {
        accountUserStore.updateData { currentAccount ->
            currentAccount.toBuilder()
                .setUid(uid)
                .setUsername(username)
                .setEmail(email)
                .setToken(token)
                .setIsVip(isVip)
                .setAvatar(avatar)
                .build()
        }
    }

    // Values outside 1..7 are replaced by DEFAULT_START_DAY: savePlanStartDay(9) stores 2, while
    // savePlanStartDay(7) stores 7.
    suspend fun savePlanStartDay(day: Int) {
        settingsStore.edit { preferences ->
            preferences[PreferencesKeys.PLAN_START_DAY] =
                if (day in 1..7) day else DEFAULT_START_DAY
        }
    }

    suspend fun saveNeedLogin(needLogin: Boolean) {
        settingsStore.edit { preferences ->
            preferences[PreferencesKeys.NEED_LOGIN] = needLogin
        }
    }

    // A null time is stored as 0L, the same value lastSyncDateFlow emits when the key is absent.
    suspend fun saveLastSyncDate(timeInMillis: Long?) {
        settingsStore.edit { preferences ->
            preferences[PreferencesKeys.LAST_SYNC_DATE] = timeInMillis ?: 0L
        }
    }

    suspend fun saveSyncState(isSync: Boolean) {
        settingsStore.edit { preferences ->
            preferences[PreferencesKeys.IS_SYNC] = isSync
        }
    }

    // The string passed to each key is the name in the stored file. IS_SYNC uses "isSyncing", not
    // its constant name. Changing any of these strings leaves previously saved values unread.
    private object PreferencesKeys {
        val PLAN_START_DAY = intPreferencesKey("planStartDay")
        val LAST_SYNC_DATE = longPreferencesKey("lastSyncDate")
        val IS_SYNC = booleanPreferencesKey("isSyncing")
        val NEED_LOGIN = booleanPreferencesKey("needLogin")
    }

    companion object {
        const val DEFAULT_START_DAY = 2
        const val TAG = "UserPreferencesRepo"
    }
}
