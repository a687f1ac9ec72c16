package play

import app.mapservices.LocationProvider2
import app.mapservices.PlayServicesAvailability

import rxlocation.RxFusedLocationClient

import sf.a0_2

internal class FusedLocationImpl(
    private val rxFused: RxFusedLocationClient,
    servicesAvailability: PlayServicesAvailability
) : LocationProvider2 {
    /**
     * The check is passed as a reference, not called here; every getServicesAvailability call
     * returns this same wrapper.
     */
    private val servicesAvailable = a0_2.fromCallable(servicesAvailability::isServicesAvailable)

    override fun getServicesAvailability() = servicesAvailable

    override fun requestLocationUpdates(locationRequest: LocationRequest) =
        rxFused.requestUpdates(locationRequest.toPlayRequest())
}
