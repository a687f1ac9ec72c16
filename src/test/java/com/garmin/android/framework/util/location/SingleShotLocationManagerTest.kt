/*
 * Checks how the last known location is picked when both network and GPS fixes exist.
 * Robolectric's shadow location manager supplies fixes built by the fix helper, and only their
 * latitude, accuracy and time vary. A precise GPS fix that lies within the network fix's accuracy
 * circle wins; one outside the circle loses to the network fix.
 */
package com.garmin.android.framework.util.location

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SingleShotLocationManagerTest {

    /**
     * Longitude is fixed at 7.0, so only the latitude moves a fix north or south.
     */
    private fun fix(provider: String, latitude: Double, accuracy: Float, time: Long) = Location(provider).apply {
        this.latitude = latitude
        longitude = 7.0
        this.accuracy = accuracy
        this.time = time
    }

    @Test
    fun aPreciseGpsFixWithinTheNetworkFixsAccuracyIsKept() {
        val app = RuntimeEnvironment.getApplication()
        // Without both permissions granted, the manager cannot read either provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // Ten seconds old, so both fixes are recent.
        val time = System.currentTimeMillis() - 10_000L
        // The network fix is about 50 m north of the GPS fix, well within its 100 m accuracy.
        locationManager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 45.00045, 100f, time))
        // The GPS fix is 5 s older than the network fix, yet it still wins.
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 45.0, 5f, time - 5_000L))

        val best = SingleShotLocationManager.getLastKnownLocation(app, useNetwork = true)!!
        assertEquals(LocationManager.GPS_PROVIDER, best.provider)
        // The chosen GPS location carries the network fix's time, not its own older one.
        assertEquals(time, best.time)

        // A GPS fix about 5 km away is not within the network fix's accuracy.
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 45.045, 5f, time))
        // Here the network fix is returned.
        assertEquals(LocationManager.NETWORK_PROVIDER, SingleShotLocationManager.getLastKnownLocation(app, useNetwork = true)!!.provider)
    }
}
