package com.garmin.account

/**
 * The geolocation server a country list or where-am-I request goes to. The hosts follow the
 * services hosts of [getServicesBaseUrl] for the same environments.
 */
enum class GeoLocationServiceType(val baseUrl: String) {
    Production("https://services.vendor.example/"),
    China("https://services.vendor-cn.example/"),
    Test("https://servicestest.vendor.example/")
}
