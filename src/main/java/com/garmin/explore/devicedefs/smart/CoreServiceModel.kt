package com.garmin.explore.devicedefs.smart

import app.kotlin.UnsignedInt

/**
 * The device core service's messages, as the app sees them (CoreServiceModelMapper maps them to
 * and from GDICore.CoreService). A status that the device leaves out is read as the default that
 * the mapper gives.
 */
sealed class CoreServiceModel {

    object SyncRequest : CoreServiceModel()

    data class SyncResponse(val status: ResponseStatus) : CoreServiceModel() {
        enum class ResponseStatus { UNKNOWN_RESPONSE_STATUS, OK, BUSY_WITH_ANOTHER_APP }
    }

    data class GetLocationRequest(val requestType: RequestType?) : CoreServiceModel() {
        enum class RequestType { STANDARD, EMERGENCY }
    }

    data class GetLocationResponse(val status: Status, val locationData: LocationData?) : CoreServiceModel() {
        enum class Status { OK, NO_VALID_LOCATION, LOCATION_SERVICES_UNAVAILABLE, LOCATION_SERVICES_DISABLED, TRY_AGAIN_LATER }
    }

    /** Turns location updates on or off, with the kinds of location wanted and how often. */
    data class LocationUpdatedSetEnabledRequest(
        val enabled: Boolean,
        val requests: List<LocationUpdatedSetEnabledRequestItem>,
    ) : CoreServiceModel() {
        data class LocationUpdatedSetEnabledRequestItem(
            val dataType: LocationData.DataType?,
            val minUpdateThreshold: UnsignedInt?,
            val distanceThreshold: Double?,
        )
    }

    data class LocationUpdatedSetEnabledResponse(val status: Status, val requests: List<RequestStatus>) :
        CoreServiceModel() {
        enum class Status { OK, NOT_AVAILABLE }

        data class RequestStatus(val dataType: LocationData.DataType?, val status: Status?) {
            enum class Status { OK, NOT_AVAILABLE, UNSUPPORTED_CRITERIA, GENERIC_ERROR }
        }
    }

    data class LocationUpdatedNotification(val locationData: List<LocationData>) : CoreServiceModel()
}
