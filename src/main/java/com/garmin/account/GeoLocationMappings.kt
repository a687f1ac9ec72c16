/*
 * Maps server environments to geolocation service types and toggles between production and China.
 */
package com.garmin.account

import com.garmin.android.library.mobileauth.model.GarminEnvironment

/**
 * CHINA_TEST shares China; any environment not listed maps to Production.
 */
fun toGeoLocationServiceType(env: GarminEnvironment) = when (env) {
    GarminEnvironment.PROD -> GeoLocationServiceType.Production
    GarminEnvironment.CHINA -> GeoLocationServiceType.China
    GarminEnvironment.CHINA_TEST -> GeoLocationServiceType.China
    GarminEnvironment.TEST -> GeoLocationServiceType.Test
    else -> GeoLocationServiceType.Production
}

/**
 * Production goes to China; China and Test both go to Production, so toggling never yields Test.
 */
fun GeoLocationServiceType.toggleGeoLocationServiceType() = when (this) {
    GeoLocationServiceType.Production -> GeoLocationServiceType.China
    else -> GeoLocationServiceType.Production
}
