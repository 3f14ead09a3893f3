/*
 * Checks UserPreferencesRepository on the Robolectric application context. Account fields written
 * by updateAccountUser and the VIP flag are read back through accountUserFlow and getAccountToken,
 * and clearAccountUser empties them. The plan start day, login flag, last sync date and sync state
 * each round-trip through their own flow.
 */
package com.tornevia.android.recipe.domain

import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserPreferencesRepositoryTest {
    /**
     * Built on the Robolectric application context, so reads and writes go through the
     * repository's real storage rather than a mock.
     */
    private val repository = UserPreferencesRepository(RuntimeEnvironment.getApplication())

    @Test
    fun keepsTheAccountAndClearsIt() = runBlocking {
        repository.updateAccountUser(7, "Ann", "ann@example.org", "token-1", false, "")
        repository.updateAccountUserVipState(true)
        // first() takes the current stored value once and does not keep collecting.
        val account = repository.accountUserFlow.first()
        assertEquals("Ann" to "ann@example.org", account.username to account.email)
        assertTrue(account.isVip)
        assertEquals("token-1", repository.getAccountToken())
        repository.clearAccountUser()
        // After clearAccountUser the token reads back as an empty string, not null.
        assertEquals("", repository.getAccountToken())
        assertFalse(repository.accountUserFlow.first().isVip)
    }

    @Test
    fun keepsTheSettings() = runBlocking {
        assertEquals(UserPreferencesRepository.DEFAULT_START_DAY, repository.planStartDayFlow.first())
        repository.savePlanStartDay(7)
        assertEquals(7, repository.planStartDayFlow.first())
        // A day out of 1..7 falls back to the default.
        repository.savePlanStartDay(9)
        // The flow returns neither 9 nor the earlier 7, only the default.
        assertEquals(UserPreferencesRepository.DEFAULT_START_DAY, repository.planStartDayFlow.first())
        repository.saveNeedLogin(true)
        repository.saveLastSyncDate(1234L)
        repository.saveSyncState(true)
        assertTrue(repository.needLoginFlow.first())
        assertEquals(1234L, repository.lastSyncDateFlow.first())
        assertTrue(repository.isSyncFlow.first())
    }
}
