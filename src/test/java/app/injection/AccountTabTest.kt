package app.injection

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.work.impl.WorkManagerImpl
import com.garmin.account.database.AccessTokenEntity
import com.garmin.account.database.CustomerInfoEntity
import com.garmin.account.database.DatabaseModule
import com.garmin.android.apps.explore.R
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.biz.SystemAcctMgr
import java.lang.reflect.Modifier
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.accountdetails.AccountDetailsFragment
import ui.accountdetails.MapShareFragment
import ui.accountdetails.MapShareInfoModel
import ui.accountdetails.MapShareStore
import app.di3.PreferencesModule2
import com.f2prateek.rx.preferences2.RxSharedPreferences

/** The account tab as the app's component injects it: the signed-in account shows, and signing out forgets it. */
@RunWith(RobolectricTestRunner::class)
class AccountTabTest {

    private val app = RuntimeEnvironment.getApplication()

    /** WorkManager and mobile auth keep process-wide state: set up here (nobody signed in to mobile auth) and given back. */
    private val processState = listOf(
        WorkManagerImpl::class.java, AuthenticationHelper::class.java, SystemAcctMgr::class.java,
        Class.forName("com.garmin.android.library.mobileauth.biz.MobileAuthSharedPrefsMgr"),
    ).flatMap { type -> type.declaredFields.filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) } }
        .map { field -> field.apply { isAccessible = true }.let { it to it.get(null) } }
        .also { state ->
            state.filter { it.first.declaringClass == WorkManagerImpl::class.java }.forEach { it.first.set(null, null) }
            AuthenticationHelper::class.java.getDeclaredField("appContext").apply { isAccessible = true }.set(null, app)
            SystemAcctMgr::class.java.getDeclaredField("systemAccountPackageName").apply { isAccessible = true }.set(null, app.packageName)
            Class.forName("com.garmin.android.library.mobileauth.biz.MobileAuthSharedPrefsMgr").getDeclaredField("prefs")
                .apply { isAccessible = true }.set(null, app.getSharedPreferences("mobile_auth", 0))
        }

    @After
    fun restoreProcessState() = processState.forEach { (field, value) -> field.set(null, value) }

    @Test
    fun theSignedInAccountShowsAndSignOutForgetsIt() {
        val tokens = DatabaseModule.createDatabase(DatabaseModule.createDatabaseFactory(app)).accessTokenDao
        val customer = UUID.randomUUID()
        runBlocking {
            tokens.replaceAccessTokenAndCustomerInfo(
                AccessTokenEntity(customer, "token", false, 3_600, "refresh", null, false, "scope", "Bearer", Date(), 0),
                CustomerInfoEntity(customer, true, Date(1_000), "Walker", "Ann", "Ann Walker", "Walker", null, null, null, null, null, "user", "ann", 3),
            )
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        val screen = AccountDetailsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        waitUntil {
            activity.window.decorView.apply { measure(0, 0); layout(0, 0, 480, 2000) }
            activity.findViewById<TextView>(R.id.profileNameLabel)?.text?.toString() == "Ann Walker"
        }

        screen.onLogoutConfirmed()
        waitUntil { runBlocking { tokens.getAllAccessTokens() } == null }
        assertNull(runBlocking { tokens.getCustomerInfo(customer) })
    }

    @Test
    fun mapShareShowsTheStoredLink() {
        MapShareStore(RxSharedPreferences.create(PreferencesModule2.provideDefaultSharedPreferences(app)))
            .saveMapShareInfo(MapShareInfoModel(true, "https://share.example/ann"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MapShareFragment()).commitNow()

        waitUntil { activity.findViewById<TextView>(R.id.map_share_url).text.toString() == "https://share.example/ann" }
    }

    private fun waitUntil(condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("not reached")
    }
}
