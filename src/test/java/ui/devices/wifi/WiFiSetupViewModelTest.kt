package ui.devices.wifi

import android.os.Looper
import app.device.UnitId
import app.model.RequestResult
import app.model.ScannedAccessPoint
import app.model.WifiSetupDevice
import app.model.WifiSetupMessage
import com.garmin.explore.devicedefs.smart.WifiSetupModel.SecurityType
import com.garmin.explore.deviceinteraction.adapter.DeviceManager2
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import com.garmin.explore.deviceinteraction.wifi.WiFiSetupManagerFactory
import devices.ExploreDeviceRetrieverTest.Companion.answering
import io.reactivex.subjects.BehaviorSubject
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WiFiSetupViewModelTest {
    private val unitId = UnitId(7u)
    private val sent = mutableListOf<WifiSetupMessage>()
    private val handler = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GenericSyncMessageHandler::class.java)) { _, _, args ->
        sent += args[1] as WifiSetupMessage
        null
    } as GenericSyncMessageHandler
    private val manager = WiFiSetupManagerFactory.provideInstance(handler)
    private val viewModel = WifiSetupViewModelFactory(manager,
        answering<DeviceManager2>("observeConnectedDevices" to BehaviorSubject.createDefault(setOf(unitId))))
        .createViewModelFactory(unitId).create(WiFiSetupViewModel::class.java)
    private val cabin = ScannedAccessPoint("Cabin", SecurityType.Wpa2, byteArrayOf(1, 2, 3, 4, 5, 6), -40)

    private fun state() = viewModel.stateObservable.blockingFirst()

    @Test
    fun listsTheScannedNetworksAndSendsTheChosenOnesPassword() {
        viewModel.startSearchingForWiFiNetworks()
        runBlocking {
            manager.handleNotification(unitId, WifiSetupMessage.AccessPointScanCompleteNotification(
                WifiSetupDevice(scannedAccessPoints = listOf(cabin))))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(cabin), (state() as WifiSetupState.ScannedNetworkList).scannedAccessPoints)

        viewModel.eventConsumer.accept(WiFiSetupEvent.PasswordEntered(cabin, "secret"))
        viewModel.connectToSelectedNetwork()

        val stored = (sent.last() as WifiSetupMessage.UpdateAccessPointRequest).wifiSetupAgent.storedAccessPoints.single()
        assertEquals("Cabin", stored.ssid)
        assertEquals("secret", String(stored.password!!))
    }

    @Test
    fun cancellingThePasswordGoesBackToTheScannedNetworks() {
        viewModel.startSearchingForWiFiNetworks()
        runBlocking {
            manager.handleNotification(unitId, WifiSetupMessage.AccessPointScanCompleteNotification(
                WifiSetupDevice(scannedAccessPoints = listOf(cabin))))
        }
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.eventConsumer.accept(WiFiSetupEvent.ScannedNetworkSelected(cabin))
        assertTrue(state() is WifiSetupState.ScannedNetworkSelection)

        viewModel.eventConsumer.accept(WiFiSetupEvent.Cancel)

        assertEquals(listOf(cabin), (state() as WifiSetupState.ScannedNetworkList).scannedAccessPoints)
    }
}
