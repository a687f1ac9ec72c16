/*
 * Converts the app's own location request into a Play services location request by copying each
 * field and translating the priority enum into the matching Play services constant.
 */
package play

internal fun LocationRequest.toPlayRequest(): com.google.android.gms.location.LocationRequest {
    return com.google.android.gms.location.LocationRequest.create()
        .setInterval(intervalMillis)
        .setFastestInterval(fastestIntervalMillis)
        .setMaxWaitTime(maxWaitMillis)
        .setSmallestDisplacement(smallestDisplacement)
        .setPriority(toPriorityCode(priority))
        .setNumUpdates(numUpdates)
        .also {
            // The expiration is set only when expirationDuration is non-null; otherwise the Play
            // services request keeps its default.
            expirationDuration?.run(it::setExpirationDuration)
        }
}

/**
 * The when is exhaustive over the four priorities, so adding a priority fails compilation until it
 * is mapped here. For example, LOW_POWER becomes PRIORITY_LOW_POWER.
 */
internal fun toPriorityCode(priority: LocationRequest.Priority): Int {
    return when (priority) {
        LocationRequest.Priority.HIGH_ACCURACY -> com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY
        LocationRequest.Priority.BALANCED_POWER_ACCURACY -> com.google.android.gms.location.LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        LocationRequest.Priority.LOW_POWER -> com.google.android.gms.location.LocationRequest.PRIORITY_LOW_POWER
        LocationRequest.Priority.NO_POWER -> com.google.android.gms.location.LocationRequest.PRIORITY_NO_POWER
    }
}
