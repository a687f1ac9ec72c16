/*
 * Tests MessagesSharedViewModel over java.lang.reflect.Proxy implementations of PresetMessagesDao
 * and RegisteredDeviceDao. Each proxy handler answers one method and returns null for every other
 * call. Unit 5 finds a registered device with subscription status 1, so it is not a guest and its
 * synced quick text is offered. Any other unit finds no device and becomes a guest with none.
 * State changes arrive asynchronously, so awaitGuest polls the LiveData while idling the main
 * looper. The second test round-trips a ThreadItemModel through a Parcel.
 */
package ui.messages.models

import android.os.Looper
import android.os.Parcel
import app.device.Imei
import app.device.UnitId
import com.garmin.account.database.RegisteredDevice
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao
import com.garmin.explore.database.inreach.messages.tables.SpecialAddress
import com.garmin.explore.database.inreach.messages.tables.TextMessage
import com.garmin.explore.devicedefs.smart.EmergencySessionStatus
import devices.ParcelableUnitId
import io.reactivex.Flowable
import java.lang.reflect.Proxy
import java.util.EnumSet
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The messages screens' shared state: a selected device with an active inReach subscription is
 * connected and offers the synced quick texts, any other device is a guest and offers none; and a
 * thread survives a parcel with its special addresses.
 */
@RunWith(RobolectricTestRunner::class)
class MessagesSharedViewModelTest {
    private val connected = UnitId(5u)

    /**
     * Answers observeQuickTexts with a one-item Flowable and every other method with null.
     * quickText is declared further down, but the handler reads it only when called, after the
     * test instance is fully built.
     */
    private val presets = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PresetMessagesDao::class.java)) { _, method, _ ->
        if (method.name == "observeQuickTexts") Flowable.just(listOf(quickText)) else null
    } as PresetMessagesDao

    /**
     * Only getByUnitIdSuspend with an argument equal to unit 5 returns a device, with subscription
     * status 1; every other unit yields null.
     */
    private val devices = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RegisteredDeviceDao::class.java)) { _, method, args ->
        if (method.name == "getByUnitIdSuspend" && args[0] == connected) RegisteredDevice(inReachSubscriptionStatus = 1) else null
    } as RegisteredDeviceDao

    private val quickText = object : TextMessage {
        override fun getId() = 3L
        override fun getAddress() = Imei(12uL)
        override fun getText() = "On my way"
    }

    /**
     * Polls for up to 5000 ms, sleeping 10 ms and idling the main looper each round; the final
     * assertion reports the last value on a timeout.
     */
    private fun MessagesSharedViewModel.awaitGuest(expected: Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (state.value!!.isGuestDevice != expected && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(expected, state.value!!.isGuestDevice)
    }

    @Test
    fun selectedDeviceDecidesWhetherQuickTextsAreOffered() {
        val viewModel = MessagesSharedViewModel(presets, devices)
        // Lets work posted during construction run before a unit is selected.
        shadowOf(Looper.getMainLooper()).idle()

        viewModel.setSelectedUnit(connected)
        viewModel.awaitGuest(false)
        // The proxy's quick text becomes the single synced entry, carrying the same text.
        assertEquals("On my way", viewModel.state.value!!.quickText.exploreSynced!!.single().message)
        assertTrue(viewModel.quickTextsAvailable.blockingFirst())

        // Unit 6 is unknown to the proxy, which returns no device for it.
        viewModel.setSelectedUnit(UnitId(6u))
        viewModel.awaitGuest(true)
        assertFalse(viewModel.quickTextsAvailable.blockingFirst())
    }

    @Test
    fun threadParcelKeepsSpecialAddressesAndEmergencyState() {
        val thread = ThreadItemModel(
            UUID.randomUUID(), ParcelableUnitId(5), listOf("a@b.c"), isEmergency = true,
            specialAddresses = EnumSet.of(SpecialAddress.MAPSHARE),
            emergencySessionStatus = EmergencySessionStatus.Declared
        )
        val parcel = Parcel.obtain()
        parcel.writeParcelable(thread, 0)
        // The parcel must be rewound to the start before reading back what was written.
        parcel.setDataPosition(0)
        val read = parcel.readParcelable<ThreadItemModel>(javaClass.classLoader)!!
        parcel.recycle()

        // Equality covers every field, so the EnumSet of special addresses and the session status
        // must survive the round trip.
        assertEquals(thread, read)
        assertTrue(read.isEmergencyActive())
        // A canceled session is not active even though isEmergency stays true.
        assertFalse(read.copy(emergencySessionStatus = EmergencySessionStatus.Canceled).isEmergencyActive())
    }
}
