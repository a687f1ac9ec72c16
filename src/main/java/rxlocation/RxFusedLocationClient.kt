package rxlocation

import android.annotation.SuppressLint
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import io.reactivex.Observable

/** Play Services' fused location updates as an Observable. */
class RxFusedLocationClient(private val client: FusedLocationProviderClient) {

    /**
     * Each subscriber gets its own updates, delivered on the main looper; the updates are removed
     * when it disposes. The caller holds the location permission.
     */
    @SuppressLint("MissingPermission")
    fun requestUpdates(request: LocationRequest): Observable<Location> = Observable.create { emitter ->
        val callback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                result.locations.forEach(emitter::onNext)
            }
        }
        client.requestLocationUpdates(request, callback, Looper.getMainLooper())
            .addOnFailureListener { emitter.tryOnError(it) }
        emitter.setCancellable { client.removeLocationUpdates(callback) }
    }
}
