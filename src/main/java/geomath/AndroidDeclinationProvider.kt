package geomath

import android.hardware.GeomagneticField
import rf.Angle
import rf.radians

data class AndroidDeclinationProvider(
    val latitude: Float,
    val longitude: Float,
    val altitudeMeters: Float,
    val timeMillis: Long,
) : BoundedValue {

    // As a bounded value (compared by approxEquals): latitude and longitude, altitude and time.
    override fun getMinValue(): Float = latitude

    override fun getMaxValue(): Float = longitude

    override fun getCurrentValue(): Float = altitudeMeters

    override fun getTimestamp(): Long = timeMillis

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
    val declinationRadians: Angle
        get() = (geomagneticField.declination * 0.017453292519943295)
            .radians
}
