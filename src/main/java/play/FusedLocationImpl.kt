package play

import app.mapservices.FusedLocationSource
import app.mapservices.PlayServicesAvailability

import rxlocation.RxFusedLocationClient

import io.reactivex.Single

internal class FusedLocationImpl(
    private val rxFused: RxFusedLocationClient,
    servicesAvailability: PlayServicesAvailability
) : FusedLocationSource {
    /**
     * The check is passed as a reference, not called here; every checkAvailability call
     * returns this same wrapper.
     */
    private val servicesAvailable = Single.fromCallable(servicesAvailability::isAvailable)

    override fun checkAvailability() = servicesAvailable

    override fun locationUpdates(request: LocationRequest) =
        rxFused.requestUpdates(request.toPlayRequest())
}
