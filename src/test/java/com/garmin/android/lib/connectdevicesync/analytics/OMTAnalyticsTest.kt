/*
 * Checks how getBLEType classifies an address. It gives NONE when no adapter is passed, BONDING
 * when the adapter lists the address as bonded, and AUTH otherwise. The shadow adapter starts with
 * no bonded devices, so the same address moves from AUTH to BONDING once it is added.
 */
package com.garmin.android.lib.connectdevicesync.analytics

import android.bluetooth.BluetoothAdapter
import com.garmin.android.lib.garminmobileanalytics.BleType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** How a paired device was connected, as the pairing analytics report it. */
@RunWith(RobolectricTestRunner::class)
class OMTAnalyticsTest {
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    private val bonded = "AA:BB:CC:DD:EE:FF"

    @Test
    fun aBondedAddressIsBondingAnyOtherAuthAndUnknownWithoutAdapter() {
        assertEquals(BleType.NONE, OMTAnalytics.getBLEType(bonded, null))
        assertEquals(BleType.AUTH, OMTAnalytics.getBLEType(bonded, adapter))
        // From here on this address is bonded on the shadow adapter, which also leaves the other
        // address unbonded.
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice(bonded)))
        assertEquals(BleType.BONDING, OMTAnalytics.getBLEType(bonded, adapter))
        assertEquals(BleType.AUTH, OMTAnalytics.getBLEType("11:22:33:44:55:66", adapter))
    }
}
