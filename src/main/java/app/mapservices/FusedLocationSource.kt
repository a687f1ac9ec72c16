package app.mapservices

import android.location.Location
import io.reactivex.Observable
import io.reactivex.Single
import play.LocationRequest

/** The phone's fused location source, as the location manager reads it. */
interface FusedLocationSource {
    /** Whether the source can deliver locations at all. */
    fun checkAvailability(): Single<Boolean>

    /** The updates that [request] asks for. */
    fun locationUpdates(request: LocationRequest): Observable<Location>
}
