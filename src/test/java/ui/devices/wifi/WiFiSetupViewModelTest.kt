/*
 * Drives the Wi-Fi setup view model through a real setup manager whose outgoing messages go to a
 * reflection proxy instead of a device. The proxy records every WifiSetupMessage it receives in
 * sent, and only the access-point update call gets updateAnswer back; every other call gets null.
 * Tests push device notifications straight into the manager, then idle the Robolectric main looper
 * so posted work runs before state is read. State is read either as the current value through
 * blockingFirst or as a full history through a TestObserver subscribed before the action.
 */
package ui.devices.wifi

import android.os.Looper
import app.device.UnitId
import app.model.RequestResult
import app.model.ScannedAccessPoint
import app.model.StoredAccessPoint
import app.model.WifiSetupDevice
import app.model.WifiSetupMessage
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.biz.SystemAcctMgr
import com.garmin.explore.devicedefs.smart.WifiSetupModel.ConnectionStatus
import com.garmin.explore.devicedefs.smart.WifiSetupModel.SecurityType
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import com.garmin.explore.deviceinteraction.wifi.WiFiSetupManagerFactory
import devices.ExploreDeviceRetrieverTest.Companion.answering
import io.reactivex.subjects.BehaviorSubject
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WiFiSetupViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    // The server location is read from mobile auth's account (none is stored here): the settings that the read needs are
    // set for the test and given back afterwards.
    private val mobileAuthSettings = listOf(
        AuthenticationHelper::class.java.getDeclaredField("appContext") to context,
        SystemAcctMgr::class.java.getDeclaredField("systemAccountPackageName") to context.packageName,
        Class.forName("com.garmin.android.library.mobileauth.biz.MobileAuthSharedPrefsMgr").getDeclaredField("prefs")
            to context.getSharedPreferences("mobile_auth", 0),
    ).map { (field, value) -> field.apply { isAccessible = true }.let { it to it.get(null) }.also { field.set(null, value) } }

    /**
     * Used both as the unit the device-manager stub reports as connected and as the address of the
     * notifications the tests inject.
     */
    private val unitId = UnitId(7u)
    private val sent = mutableListOf<WifiSetupMessage>()
    private var updateAnswer: Any? = null
    /**
     * Each handler method is taken to receive the WifiSetupMessage as its second argument; the
     * cast throws for any call where that does not hold.
     */
    private val handler = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GenericSyncMessageHandler::class.java)) { _, method, args ->
        sent += args[1] as WifiSetupMessage
        if (method.name == "handleUpdateAccessPointRequest") updateAnswer else null
    } as GenericSyncMessageHandler
    private val manager = WiFiSetupManagerFactory.provideInstance(handler)
    /**
     * The device manager is built with answering and given a subject that already holds this unit
     * for observeConnectedDevices, so the view model can see its device from the first
     * subscription.
     */
    private val viewModel = WifiSetupViewModelFactory(manager,
        answering<ExploreDeviceManager>("observeConnectedDevices" to BehaviorSubject.createDefault(setOf(unitId))))
        .createViewModelFactory(unitId).create(WiFiSetupViewModel::class.java)
    /**
     * A WPA2 network with a six-byte hardware address and a -40 signal level; the scan
     * notification carries it and the assertions compare against the same instance.
     */
    private val cabin = ScannedAccessPoint("Cabin", SecurityType.Wpa2, byteArrayOf(1, 2, 3, 4, 5, 6), -40)

    @After
    fun giveBackMobileAuth() = mobileAuthSettings.forEach { (field, value) -> field.set(null, value) }

    /**
     * Reads the value stateObservable delivers on subscription. This would block if nothing were
     * emitted on subscribe, so it is only called after the looper has been idled.
     */
    private fun state() = viewModel.stateObservable.blockingFirst()

    private fun scan() {
        viewModel.startSearchingForWiFiNetworks()
        runBlocking {
            // Hands the manager the scan-complete notification as if the device had sent it;
            // runBlocking lets the call run on the test thread.
            manager.handleNotification(unitId, WifiSetupMessage.AccessPointScanCompleteNotification(
                WifiSetupDevice(scannedAccessPoints = listOf(cabin))))
        }
        // Runs whatever the view model posted to the main looper, so the scanned list is in its
        // state before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listsTheScannedNetworksAndSendsTheChosenOnesPassword() {
        scan()
        assertEquals(listOf(cabin), (state() as WifiSetupState.ScannedNetworkList).scannedAccessPoints)

        // The password event chooses both the network and its password, and
        // connectToSelectedNetwork then sends them as an update request.
        viewModel.eventConsumer.accept(WiFiSetupEvent.PasswordEntered(cabin, "secret"))
        viewModel.connectToSelectedNetwork()
        shadowOf(Looper.getMainLooper()).idle()

        // The earliest update request is taken; its single stored access point carries the SSID
        // and the password as bytes.
        val stored = sent.filterIsInstance<WifiSetupMessage.UpdateAccessPointRequest>().first().wifiSetupAgent.storedAccessPoints.single()
        assertEquals("Cabin", stored.ssid)
        // The password bytes are decoded with the platform default charset for the comparison.
        assertEquals("secret", String(stored.password!!))
    }

    @Test
    fun cancellingThePasswordGoesBackToTheScannedNetworks() {
        scan()
        // Selecting a scanned network opens the password step, and Cancel is expected to bring
        // back the list with the same entries.
        viewModel.eventConsumer.accept(WiFiSetupEvent.ScannedNetworkSelected(cabin))
        assertTrue(state() is WifiSetupState.ScannedNetworkSelection)

        viewModel.eventConsumer.accept(WiFiSetupEvent.Cancel)

        assertEquals(listOf(cabin), (state() as WifiSetupState.ScannedNetworkList).scannedAccessPoints)
    }

    @Test
    fun aNetworkTheDeviceCannotJoinIsShownAsAnErrorAndForgottenAgain() {
        // The device reports the network back with InvalidCredentials status; updateAnswer is set
        // before the action so the proxy returns this for the update request.
        val refused = StoredAccessPoint("Cabin", SecurityType.Wpa2, 6, false, null, null, null, null, ConnectionStatus.InvalidCredentials)
        updateAnswer = RequestResult.Success(WifiSetupMessage.UpdateAccessPointResponse(WifiSetupDevice(storedAccessPoints = listOf(refused))))
        // Subscribed before the action, so the error state is recorded even though a later state
        // replaces it.
        val states = viewModel.stateObservable.test()

        viewModel.eventConsumer.accept(WiFiSetupEvent.PasswordEntered(cabin, "secret"))
        viewModel.connectToSelectedNetwork()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("InvalidCredentials", states.values().filterIsInstance<WifiSetupState.ErrorState>().single().error)
        // Two update requests are expected: the first adds Cabin, and the second sends an empty
        // list that removes the refused network from the device again.
        assertEquals(listOf(listOf("Cabin"), emptyList<String>()), sent.filterIsInstance<WifiSetupMessage.UpdateAccessPointRequest>()
            .map { request -> request.wifiSetupAgent.storedAccessPoints.map { it.ssid } })
    }

    @Test
    fun aNetworkTestTheDeviceNeverAnswersEndsInAnErrorAfterTheVerifyRequest() {
        // No connection status is set here, unlike the refused network in the previous test.
        val home = StoredAccessPoint("Cabin", SecurityType.Wpa2, 6, false, null, null, null, null, null)
        val states = viewModel.stateObservable.test()

        viewModel.testWiFiNetwork(home)
        // Advances the main looper's clock by 20 seconds so delayed work posted for the network
        // test runs; nothing answers the test request in the meantime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))

        // Exactly one error state is expected, after which the state goes back to the tested
        // network and the last message sent is the disconnect request.
        assertEquals("Generic Error", states.values().filterIsInstance<WifiSetupState.ErrorState>().single().error)
        assertEquals(home, (state() as WifiSetupState.CurrentNetworkState).currentStoredAccessPoint)
        assertEquals(WifiSetupMessage.WifiDisconnectRequest, sent.last())
    }
}
