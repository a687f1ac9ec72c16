package com.garmin.device.multilink

import app.ble.BleDevice
import com.google.common.util.concurrent.Futures
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MultiLinkInfoSyncTest {
    // The device answers a read with the page last selected by a write.
    private val pages = mapOf<Byte, ByteArray>(
        // Product 0x0C0A, firmware 0x0102, unit id 0x11223344, little-endian.
        3.toByte() to byteArrayOf(3, 0x0A, 0x0C, 0x02, 0x01, 0x44, 0x33, 0x22, 0x11),
        // Micro 7, major 2, minor 5.
        2.toByte() to byteArrayOf(2, 7, 2, 5),
    )
    private var selected: Byte = -1

    private val device = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BleDevice::class.java)) { _, method, args ->
        when (method.name) {
            "getMacAddress" -> "00:11:22:33:44:55"
            "writeWithResponse" -> {
                selected = (args[2] as ByteArray)[0]
                Futures.immediateFuture<Void?>(null)
            }
            "readCharacteristic" -> Futures.immediateFuture(pages.getValue(selected))
            else -> throw UnsupportedOperationException(method.name)
        }
    } as BleDevice

    @Test
    fun eachRequestedPageIsSelectedReadAndParsedIntoTheInfo() {
        val sync = MultiLinkInfoSync(device, listOf(MultiLinkInfoPage.PRODUCT_NUMBER, MultiLinkInfoPage.MULTI_LINK_VERSION))
        // The device starts on the product page: it is read first, then the version page is selected.
        selected = 3

        val info = sync.readAllPages().get(10, TimeUnit.SECONDS)

        assertEquals(0x0C0A, info.productNumber)
        assertEquals(0x0102, info.firmwareVersion)
        assertEquals(0x11223344L, info.productInfo!!.unitId)
        assertEquals(MultiLinkVersion(major = 2, minor = 5, micro = 7), info.multiLinkVersion)
    }
}
