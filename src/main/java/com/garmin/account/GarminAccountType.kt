package com.garmin.account

/**
 * The account environment a user signs in to. Its services host comes from getServicesUrl (EndpointUrls).
 */
enum class GarminAccountType {
    Dev,
    Integration,
    Test,
    Stage,
    Production,
    China
}
