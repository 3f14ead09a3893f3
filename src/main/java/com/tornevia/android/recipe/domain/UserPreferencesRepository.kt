package com.tornevia.android.recipe.domain

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.tornevia.android.recipe.AccountUser

/**
 * Top-level delegates give one instance per file. DataStore forbids two active instances on the
 * same file.
 */
internal val Context.settingsStore: DataStore<Preferences> by preferencesDataStore(
    name = "settings_preferences")

internal val Context.accountUserStore: DataStore<AccountUser> by dataStore(
    fileName = "account_user.pb",
    serializer = AccountUserSerializer)
