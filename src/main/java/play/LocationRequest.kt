package play

/**
 * The app's request for location updates, in the terms of the Play Services request that it maps
 * onto; the defaults are those of a new Play Services request.
 */
data class LocationRequest(
    val intervalMillis: Long = 3_600_000L,
    val fastestIntervalMillis: Long = intervalMillis / 6,
    val maxWaitMillis: Long = 0L,
    val smallestDisplacement: Float = 0f,
    val priority: Priority = Priority.BALANCED_POWER_ACCURACY,
    val numUpdates: Int = Int.MAX_VALUE,
    val expirationDuration: Long? = null,
) {
    enum class Priority {
        HIGH_ACCURACY,
        BALANCED_POWER_ACCURACY,
        LOW_POWER,
        NO_POWER,
    }
}
