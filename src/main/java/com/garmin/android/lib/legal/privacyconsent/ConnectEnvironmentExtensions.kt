/*
 * Maps each ConnectEnvironment to a bare host name for the geolocation and IT services back ends,
 * with no scheme or path.
 */
package com.garmin.android.lib.legal.privacyconsent

import com.garmin.connectenvironment.ConnectEnvironment

fun ConnectEnvironment.geoLocationBaseUrl() =
    when (this) {
        ConnectEnvironment.PROD -> "geolocation.vendor.example"
        // Both China environments share one host in each function.
        ConnectEnvironment.CHINA,
        ConnectEnvironment.CHINA_TEST -> "geolocation.vendor-cn.example"
        else -> "geolocation-test.vendor.example"
    }

fun ConnectEnvironment.itServicesBaseUrl() =
    when (this) {
        ConnectEnvironment.PROD -> "services.vendor.example"
        ConnectEnvironment.CHINA,
        ConnectEnvironment.CHINA_TEST -> "services.vendor-cn.example"
        // Only the IT services mapping gives TEST its own host; anything not listed falls to the
        // dev host.
        ConnectEnvironment.TEST -> "servicestest.vendor.example"
        else -> "servicesdev.vendor.example"
    }
