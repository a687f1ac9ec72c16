/*
 * RTSDeviceStatusTransform builds the device row from its record and from the device manager's
 * observeConnectedDevices stream. That stream is a BehaviorSubject the test owns, so pushing a new
 * set changes what the next getDisplayBuilder call reports.
 */
package welnonix

import org.robolectric.RuntimeEnvironment
import app.device.UnitId
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.realtimesettings.app.constants.DeviceConnectionStatus
import com.garmin.welnonix.app.initialization.options.RTSDeviceRecord
import com.garmin.welnonix.app.transforms.base.TransformCustomDataObject
import devices.ExploreDeviceRetrieverTest.Companion.answering
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RTSDeviceStatusTransformTest {
    /**
     * The subject starts with an empty set, so no unit is connected at first.
     */
    private val connected = BehaviorSubject.createDefault(emptySet<UnitId>())
    private val transform = RTSDeviceStatusTransform(
        RuntimeEnvironment.getApplication(),
        answering<ExploreDeviceManager>("observeConnectedDevices" to connected),
        RTSDeviceRecord(7L, "AA:BB", "Watch", null),
    )

    @Test
    fun deviceRowReadsTheUnitsConnectionFromTheDeviceManager() {
        // The row carries the record's name "Watch", an empty second field, the connection status
        // and the address "AA:BB".
        assertEquals(
            TransformCustomDataObject.DeviceValue("Watch", "", DeviceConnectionStatus.NOT_CONNECTED, "AA:BB"),
            transform.getDisplayBuilder(),
        )
        // UnitId 7 matches the record's id 7L, so the next row reports CONNECTED.
        connected.onNext(setOf(UnitId(7u)))
        assertEquals(DeviceConnectionStatus.CONNECTED, (transform.getDisplayBuilder() as TransformCustomDataObject.DeviceValue).deviceConnectionStatus)
    }
}
