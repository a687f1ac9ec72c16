package geomath

import android.hardware.GeomagneticField
import rf.Angle
import rf.radians

data class AndroidDeclinationProvider(
    override val latitude: Float,
    override val longitude: Float,
    override val altitudeMeters: Float,
    override val timeMillis: Long,
) : BoundedValue {

    /**
     * Lazy, so the field model is computed at most once per instance, and only when first read.
     */
    val geomagneticField: GeomagneticField by lazy {
        GeomagneticField(
            latitude,
            longitude,
            altitudeMeters,
            timeMillis,
        )
    }

    // GeomagneticField reports the declination in degrees.
    override val declinationRadians: Angle
        get() = (geomagneticField.declination * 0.017453292519943295)
            .radians
}
