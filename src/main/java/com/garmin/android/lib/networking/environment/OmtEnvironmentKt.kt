/*
 * Two mappings from the auth library's environment to OmtEnvironment that agree on every value
 * except TEST: toOmtEnvironment sends it to STAGE, while toOmtAuthenticatedEnvironment sends it to
 * TEST. In both, any value not listed falls back to OmtEnvironment.TEST rather than PROD.
 */
@file:JvmName("OmtEnvironmentKt")

package com.garmin.android.lib.networking.environment

import com.garmin.android.library.mobileauth.model.GarminEnvironment

fun GarminEnvironment.toOmtEnvironment(): OmtEnvironment = when (this) {
    GarminEnvironment.PROD -> OmtEnvironment.PROD
    GarminEnvironment.CHINA -> OmtEnvironment.CHINA
    GarminEnvironment.CHINA_TEST -> OmtEnvironment.CHINA_TEST
    GarminEnvironment.DEMO -> OmtEnvironment.DEMO
    GarminEnvironment.TEST -> OmtEnvironment.STAGE
    else -> OmtEnvironment.TEST
}

fun GarminEnvironment.toOmtAuthenticatedEnvironment(): OmtEnvironment = when (this) {
    GarminEnvironment.PROD -> OmtEnvironment.PROD
    GarminEnvironment.CHINA -> OmtEnvironment.CHINA
    GarminEnvironment.CHINA_TEST -> OmtEnvironment.CHINA_TEST
    GarminEnvironment.DEMO -> OmtEnvironment.DEMO
    GarminEnvironment.TEST -> OmtEnvironment.TEST
    else -> OmtEnvironment.TEST
}
