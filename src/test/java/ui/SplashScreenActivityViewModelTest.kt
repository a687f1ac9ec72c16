/*
 * Builds SplashScreenActivityViewModel with a real access-token retriever over the app's database
 * and placeholders for the constructor arguments its evaluation does not touch. It then walks four
 * states: signed out, signed in to mobile auth with no stored token, a stored token marked
 * invalid, and a valid stored token. Each state gets a new view model, polled until it posts a
 * route. The test reinitializes the mobile auth library, so that library's static fields are
 * snapshotted at construction and written back after the test.
 */
package ui

import android.os.Looper
import com.garmin.account.AccountManager
import com.garmin.account.database.AccessTokenEntity
import com.garmin.account.database.CustomerInfoEntity
import com.garmin.account.database.DatabaseModule
import com.garmin.account.network.GarminAccountService
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.biz.SystemAcctMgr
import com.garmin.android.library.mobileauth.model.Credentials
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.OAuth2DIClient
import com.garmin.android.library.mobileauth.model.OAuth2DIClientConfig
import com.garmin.android.library.mobileauth.model.OAuth2DIData
import com.garmin.android.library.mobileauth.model.ShareLogsActor
import com.garmin.network.ErrorParser
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import sun.misc.Unsafe
import ui.SplashScreenActivityViewModel.EvaluationResult
import ui.account.AuthenticationHelperWrapper
import util.CoroutineDispatcherProvider

/** Where the splash screen goes: sign-in, the account validator or the main screen. */
@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val daos = DatabaseModule.createDatabase(DatabaseModule.createDatabaseFactory(app))
    /**
     * storeToken writes through the same accessTokenDao, so the retriever reads exactly the tokens
     * the test stores. Its login-state relay is asserted after each sign-in change.
     */
    private val retriever = AccountManager.ExploreAccessTokenRetriever(
        daos.accessTokenDao,
        GarminAccountService.GarminAccountServiceProvider(ErrorParser.build(emptyList()), OkHttpClient()),
    )

    /** Mobile auth keeps its setup in process-wide fields; the test's own setup is undone afterwards. */
    private val mobileAuthState = listOf(
        AuthenticationHelper::class.java,
        SystemAcctMgr::class.java,
        Class.forName("com.garmin.android.library.mobileauth.biz.MobileAuthSharedPrefsMgr"),
    ).flatMap { type -> type.declaredFields.filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) } }
        .map { field -> field.apply { isAccessible = true }.let { it to it.get(null) } }

    /**
     * Writes each snapshotted static back, undoing the isInitialized reset and the initialize call
     * the test makes.
     */
    @After
    fun restoreMobileAuth() = mobileAuthState.forEach { (field, value) -> field.set(null, value) }

    /** The evaluation doesn't touch these. */
    private inline fun <reified T> unused(): T {
        // Interfaces get a proxy that returns null from every call. A call on it returning a
        // primitive would fail when unboxing.
        if (T::class.java.isInterface) {
            return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T
        }
        // allocateInstance creates the object without running any constructor, so all its fields
        // keep their default values.
        val field = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }
        return (field.get(null) as Unsafe).allocateInstance(T::class.java) as T
    }

    /** A new view model's route for the state as it stands (one evaluation each). */
    private fun route(): EvaluationResult {
        // Seven placeholders fill the arguments the evaluation does not use. IO and Unconfined are
        // the dispatchers given.
        val viewModel = SplashScreenActivityViewModel(
            retriever, unused(), unused(), unused(), unused(), unused(), unused(), unused(),
            CoroutineDispatcherProvider(Dispatchers.IO, Dispatchers.Unconfined), AuthenticationHelperWrapper(),
        )
        viewModel.evaluateCredentials()
        // Polls for up to 10 seconds. Idling the main looper runs posted work, a null from take()
        // means no route yet, and the sleep lets IO work progress.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            viewModel.evaluationResult.value?.take()?.let { return it }
            Thread.sleep(10)
        }
        // Reached only when no route appeared before the deadline.
        throw AssertionError("no route")
    }

    private fun storeToken(customer: UUID, invalid: Boolean) = runBlocking {
        // Token and customer info are replaced together. Between calls only the invalid flag
        // changes, for the same customer.
        daos.accessTokenDao.replaceAccessTokenAndCustomerInfo(
            AccessTokenEntity(customer, "token", invalid, 3_600, "refresh", null, false, "scope", "Bearer", Date(), 0),
            CustomerInfoEntity(customer, true, Date(1_000), "Walker", "Ann", "Ann Walker", "Walker", null, null, null, null, null, "user", "ann", 3),
        )
    }

    @Test
    fun signedOutGoesToSignInAnUnvalidatedAccountToTheValidatorAStoredOneToMain() {
        // isInitialized is reset so that initialize runs again in this process. first() throws if
        // no such static was captured.
        mobileAuthState.first { it.first.name == "isInitialized" }.first.set(null, false)
        // Empty secrets and a do-nothing callback are enough for the signed-out and signed-in
        // checks below.
        AuthenticationHelper.initialize(
            ctx = app,
            oAuth1ConnectConsumerConfig = null,
            oAuth2DIClientConfig = OAuth2DIClientConfig.Builder()
                .prod(OAuth2DIClient(id = "client", secret = ""))
                .test(OAuth2DIClient(id = "client", secret = ""))
                .build(),
            callback = object : AuthenticationHelper.EventCallback {
                override fun onEnvChanged(newEnv: GarminEnvironment) {}
                override fun onShareLogs(actor: ShareLogsActor) {}
                override fun onUserSignedIn(account: GarminAccount, signInType: AuthenticationHelper.UserSignInType) {}
                override fun onUserSignedOut(account: GarminAccount?) {}
            },
            chinaPiplConsent = false,
        )
        // With no account, the route is sign-in and the retriever reports not logged in.
        assertEquals(EvaluationResult.NAVIGATE_TO_MOBILE_AUTH, route())
        assertEquals(false, retriever.getLoginStateRelay().value)

        // Signed in to mobile auth (past its one-second cache of the signed-out answer).
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // The access and refresh expiries, now + 60 s and now + 120 s, both outlast the 10-second
        // poll.
        val now = System.currentTimeMillis()
        SystemAcctMgr.createAccount(
            app,
            GarminAccount(
                GarminEnvironment.PROD, "guid-1", "Test User", null, null,
                Credentials(oAuth2DIData = OAuth2DIData(null, "access", "refresh", now + 60_000, now + 120_000)),
            ),
            AuthenticationHelper.UserSignInType.CONTINUE_AS_EXISTING,
        )
        // Again past the cache, so the route sees the account just created.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(EvaluationResult.NAVIGATE_TO_ACCOUNT_VALIDATOR, route())
        assertEquals(true, retriever.getLoginStateRelay().value)

        // A stored token that the service marked invalid is no account.
        val customer = UUID.randomUUID()
        // Both stores use the same customer id, so the second replaces the first.
        storeToken(customer, invalid = true)
        assertEquals(EvaluationResult.NAVIGATE_TO_ACCOUNT_VALIDATOR, route())

        storeToken(customer, invalid = false)
        assertEquals(EvaluationResult.NAVIGATE_TO_MAIN_ACTIVITY, route())
    }
}
