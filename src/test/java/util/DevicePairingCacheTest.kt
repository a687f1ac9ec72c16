/*
 * Checks that DevicePairingCache keeps one UUID per unit in shared preferences, reads it back and
 * clears a single unit without touching another. The Room DAO under the GcmCacheDevicesDao throws
 * UnsupportedOperationException on any call, so the cache does these operations without reaching
 * it.
 */
package util

import android.content.Context
import app.device.UnitId
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import java.lang.reflect.Proxy
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DevicePairingCacheTest {
    private val preferences = RxSharedPreferences.create(
        RuntimeEnvironment.getApplication().getSharedPreferences("device_pairing", Context.MODE_PRIVATE)
    )
    private val unusedDao = Proxy.newProxyInstance(
        GcmCacheDevicesDao.GcmCacheDevicesRoomDao::class.java.classLoader,
        arrayOf(GcmCacheDevicesDao.GcmCacheDevicesRoomDao::class.java)
    ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as GcmCacheDevicesDao.GcmCacheDevicesRoomDao
    private val cache = DevicePairingCache(preferences, GcmCacheDevicesDao(unusedDao))

    @Test
    fun aStoredPairingIsReadBackPerDeviceAndClearedOnItsOwn() {
        // 3,000,000,001 is above Int.MAX_VALUE (2,147,483,647), so the stored entry has to work
        // with the full UInt range.
        val unit = UnitId(3_000_000_001u)
        val other = UnitId(42u)
        val uuid = UUID.randomUUID()
        cache.setDeviceUuid(unit, uuid)
        cache.setDeviceUuid(other, UUID.randomUUID())

        assertEquals(uuid, cache.getDeviceUuid(unit))

        // Clearing unit removes its entry; the entry for other stays readable.
        cache.clearDeviceUuid(unit)
        assertNull(cache.getDeviceUuid(unit))
        assertNotNull(cache.getDeviceUuid(other))
    }
}
