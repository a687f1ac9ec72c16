package tracking

import app.device.UnitId
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import java.util.Date

/**
 * One reported position of a tracked asset (a dog collar, another handheld): where it was at
 * [timestamp], in which state, and the readings that came with it. [deviceId] is the one-byte id
 * under which a handheld names the asset. [serverTimestamp] is when the web received it.
 */
data class AssetTrackingPoint(
    val unitId: UnitId,
    val deviceId: UByte,
    val assetState: ExploreLibrarySyncService.AssetState,
    val latitude: Double,
    val longitude: Double,
    val timestamp: Date,
    val serverTimestamp: Date = timestamp,
    val heading: Int? = null,
    val batteryLevel: Int? = null,
    val gpsStrength: Int? = null,
    val lteStrength: Int? = null,
)
