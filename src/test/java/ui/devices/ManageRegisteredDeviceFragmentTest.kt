/*
 * Tests ManageRegisteredDeviceFragment in a Robolectric AppCompatActivity, with every member set
 * by hand through ManageRegisteredDeviceFragmentMembersInjector. open builds an OkHttpClient whose
 * interceptor records each call's method and path and answers it with a fixed status code. It then
 * adds the fragment and gives its view a NavController. confirmRemoval clicks remove, confirms the
 * dialog and polls the main looper until a test-given condition holds. The requests and forgotten
 * lists, and the pairing cache's stored UUID, are what the assertions check afterwards.
 */
package ui.devices

import android.app.AlertDialog.BUTTON_POSITIVE
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.work.impl.WorkManagerImpl
import app.device.UnitId
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.android.apps.explore.databinding.ManageRegisteredDeviceFragmentBinding
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService
import com.garmin.explore.account.network.alphaapi.AlphaApiToken
import com.garmin.explore.database.inreach.messages.dao.MessagesDao
import com.garmin.explore.database.inreach.weather.dao.WeatherDao
import com.garmin.explore.devicedefs.pairing.PairingStrategy
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.network.ErrorParser
import com.squareup.moshi.Moshi
import com.squareup.picasso.Picasso
import dagger.android.AndroidInjector
import hf.InjectingApplication
import devices.ParcelableUnitId
import java.lang.reflect.Proxy
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import util.DevicePairingCache

/** A registered device's screen: it shows the device; removing it deletes it on the server, then from the device manager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ManageRegisteredDeviceFragmentTest.App::class)
class ManageRegisteredDeviceFragmentTest {

    /** The test sets the screen's fields itself, through the screen's injector. */
    class App : InjectingApplication() {
        /**
         * The injector does nothing, so attaching the fragment doesn't overwrite the members set
         * in open.
         */
        override fun androidInjector() = AndroidInjector<Any> { }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same number is passed as ParcelableUnitId in the arguments and appears as the path of
     * the DELETE request.
     */
    private val unit = UnitId(3_000_000_001u)
    /**
     * Both lists are written wherever the client or the proxy is called and read on the test
     * thread, hence copy-on-write lists.
     */
    private val requests = CopyOnWriteArrayList<String>()
    private val forgotten = CopyOnWriteArrayList<UnitId>()
    /**
     * The pairing cache runs on real shared preferences, with a DAO object made without its
     * constructor.
     */
    private val pairingCache = DevicePairingCache(RxSharedPreferences.create(app.getSharedPreferences("pairing", 0)),
        allocate(GcmCacheDevicesDao::class.java))

    /** An instance the screen holds but doesn't call here, made without its constructor. */
    private fun <T> allocate(type: Class<T>): T {
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        return type.cast(unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type))
    }

    /**
     * Forwards only the method name and the arguments, with null arguments turned into an empty
     * array so handlers can index them.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, handler: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args -> handler(method.name, args ?: emptyArray()) } as T

    private fun open(serverCode: Int): ManageRegisteredDeviceFragment {
        val server = OkHttpClient.Builder().addInterceptor { chain ->
            requests += "${chain.request().method} ${chain.request().url.encodedPath}"
            // The interceptor builds the response itself and never calls proceed, so nothing
            // leaves the process and the host in the base URL is never resolved. The body is
            // always empty JSON.
            okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(serverCode).message("")
                .body("".toResponseBody("application/json".toMediaType())).build()
        }.build()
        val fragment = ManageRegisteredDeviceFragment().apply {
            arguments = Bundle().apply {
                // The screen's device comes from this "deviceListItemModel" argument, named "Trail
                // unit".
                putParcelable("deviceListItemModel", DeviceListItemModel(ParcelableUnitId(3_000_000_001L), "Trail unit",
                    pairingStrategy = PairingStrategy.PairBleInExplore))
            }
            ManageRegisteredDeviceFragmentMembersInjector.setPicasso(this, Picasso.Builder(app).build())
            // This proxy answers "client" to every method called on it.
            ManageRegisteredDeviceFragmentMembersInjector.setNetworkClient(this, proxy(OAuthClientIdDataStore::class.java) { _, _ -> "client" })
            ManageRegisteredDeviceFragmentMembersInjector.setMessagesDao(this, proxy(MessagesDao::class.java) { _, _ -> Unit })
            ManageRegisteredDeviceFragmentMembersInjector.setWeatherDao(this, proxy(WeatherDao::class.java) { _, _ -> Unit })
            // Records the unit passed to forgetDeviceByUnitId and returns Unit for every call.
            ManageRegisteredDeviceFragmentMembersInjector.setDeviceInteractionAdapter(this, proxy(ExploreDeviceManager::class.java) { name, args ->
                if (name == "forgetDeviceByUnitId") forgotten += args[0] as UnitId
                Unit
            })
            ManageRegisteredDeviceFragmentMembersInjector.setAlphaApiFactory(this, AlphaApiDevicesService.Factory(
                ErrorParser(Moshi.Builder().build(), emptyList()), server, AlphaApiToken { "https://alpha.invalid/" }))
            ManageRegisteredDeviceFragmentMembersInjector.setLibraryDatabase(this, pairingCache)
            // The worker factory wraps a WorkManagerImpl made without its constructor.
            ManageRegisteredDeviceFragmentMembersInjector.setDevicesWorkerFactory(this, GetRegisteredDevicesWorker.Factory(allocate(WorkManagerImpl::class.java)))
        }
        // A UUID is stored for the unit before the screen opens, so the success test can check
        // that removal clears it.
        pairingCache.setDeviceUuid(unit, UUID.randomUUID())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow runs the transaction at once, so the fragment's view exists for requireView on
        // the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The view gets a NavController of its own, so navigation lookups from the fragment find
        // one.
        Navigation.setViewNavController(fragment.requireView(), NavController(activity))
        return fragment
    }

    /**
     * After 300 polls of about 10 ms it returns quietly even if done never became true, leaving
     * the assertions to fail.
     */
    private fun confirmRemoval(fragment: ManageRegisteredDeviceFragment, done: () -> Boolean) {
        ManageRegisteredDeviceFragmentBinding.bind(fragment.requireView()).removeDeviceButton.performClick()
        // Idling lets the confirmation dialog show before its positive button is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun showsTheDeviceAndRemovesItOnTheServerThenFromTheDeviceManager() {
        val fragment = open(204)
        val views = ManageRegisteredDeviceFragmentBinding.bind(fragment.requireView())
        assertEquals("Trail unit", views.deviceInfoHeader.deviceEditableNameLayout.nameText.text.toString())

        // Waits for both the forget call and the cleared UUID, since the forget call comes after
        // the server's 204 reply.
        confirmRemoval(fragment) { forgotten.isNotEmpty() && pairingCache.getDeviceUuid(unit) == null }
        // Exactly one request, a DELETE with the unit id in decimal.
        assertEquals(listOf("DELETE /devices/3000000001"), requests)
        assertEquals(listOf(unit), forgotten)
        assertNull(pairingCache.getDeviceUuid(unit))
    }

    @Test
    fun aRemovalTheServerRefusesKeepsTheDeviceAndSaysSo() {
        val fragment = open(500)
        // The 500 reply must show the toast and must not reach the device manager. It still makes
        // exactly one request.
        confirmRemoval(fragment) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Unable to remove the device.", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<UnitId>(), forgotten)
        assertEquals(1, requests.size)
    }
}
