/*
 * Reads the logged-in status from the first value of ExploreAccessTokenRetriever.loggedInStatus
 * while tokens are written to the real account database. Rows are inserted directly, the same as
 * after a login, or saved through saveAccessToken. The token's start and lifetime decide whether
 * the status is current or expired, and clearing the cache signs out.
 */
package com.garmin.account

import com.garmin.account.database.AccessTokenEntity
import com.garmin.account.database.DatabaseModule
import com.garmin.account.network.GarminAccountService
import com.garmin.network.ErrorParser
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The signed-in state that the app reads from the token the login stored. */
@RunWith(RobolectricTestRunner::class)
class AccountManagerTest {
    private val daos = DatabaseModule.createDatabase(DatabaseModule.createDatabaseFactory(RuntimeEnvironment.getApplication()))
    private val retriever = AccountManager.ExploreAccessTokenRetriever(
        daos.accessTokenDao,
        GarminAccountService.GarminAccountServiceProvider(ErrorParser.build(emptyList()), OkHttpClient()),
    )

    /**
     * Each call subscribes again and takes only the current first value, so every check sees the
     * latest stored token.
     */
    private fun status() = retriever.loggedInStatus.subscribeOn(Schedulers.io()).blockingFirst()

    /** A token as the login stores it: valid for [seconds] from [start]. */
    private fun store(start: Long, seconds: Long) = runBlocking {
        // The start date and the lifetime in seconds decide the expiry; the other fields do not
        // matter to these checks.
        daos.accessTokenDao.insertAccessToken(AccessTokenEntity(UUID.randomUUID(), "token", false, seconds, null, null, false, null, null, Date(start), 0))
    }

    @Test
    fun aStoredTokenSignsInUntilItExpiresAndClearingSignsOut() {
        assertEquals(LoggedInStatus.NotLoggedIn, status())
        store(System.currentTimeMillis(), 3_600)
        assertEquals(LoggedInStatus.LoggedInCurrent, status())

        // Clears the stored token, so the next insert is the only one.
        retriever.clearAccessTokenCache().subscribeOn(Schedulers.io()).blockingAwait()
        // Started two hours ago with a one-hour lifetime, so it expired an hour ago and the status
        // is LoggedInExpired instead of NotLoggedIn.
        store(System.currentTimeMillis() - 7_200_000, 3_600)
        assertEquals(LoggedInStatus.LoggedInExpired, status())
    }

    @Test
    fun aSavedTokenExpiresAtItsExpiration() = runBlocking {
        val token = { offset: Long -> TokenAndExpiration("token", Date(System.currentTimeMillis() + offset)) }
        // The first token ran out a minute ago while the second is valid for an hour; the status
        // follows the first one's expiry.
        retriever.saveAccessToken(AccessTokenUiModel(UUID.randomUUID(), token(-60_000), token(3_600_000), ExploreAccountType.values().first()))
        assertEquals(LoggedInStatus.LoggedInExpired, status())
    }
}
