/*
 * Turns the fused location provider's callback updates into a cold Flow of Location?, emitting
 * null first and whenever fine-location permission is missing or no fix is present. Each
 * collection registers its own callback on the main looper and removes it when collection ends.
 */
package com.garmin.mapengine

import android.Manifest
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.onStart
import pub.devrel.easypermissions.EasyPermissions

class LocationUpdatesProvider(private val context: Context) {
    private val client by lazy { LocationServices.getFusedLocationProviderClient(context) }

    /**
     * Checked on every result, so revoking permission mid-stream turns later emissions into null.
     */
    private fun hasLocationPermission(context: Context): Boolean {
        return EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    fun userLocationFlow(): Flow<Location?> = channelFlow {
        // The interval converts milliseconds to milliseconds, so it is simply 100 ms.
        val locationRequest = LocationRequest.Builder(
            LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY,
            TimeUnit.MILLISECONDS.toMillis(100)
        )
            .build()

        val locationCallback: LocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                // A batch may carry no last location, which is sent as null.
                val result = locationResult.lastLocation
                // Without the location permission, null is sent in place of the location
                trySend(if (!hasLocationPermission(context) || result == null) null else result).isSuccess
            }
        }
        client.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
        // Keeps the flow suspended until the collector cancels, then unregisters this callback.
        awaitClose { client.removeLocationUpdates(locationCallback) }
    }.onStart { emit(null) }
}
