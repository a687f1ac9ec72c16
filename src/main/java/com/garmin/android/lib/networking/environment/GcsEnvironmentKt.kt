/*
 * Maps the auth library's environment to a GcsEnvironment: TEST and AQUA give TEST, CHINA and
 * CHINA_TEST give CHINA, and every other value gives PROD.
 */
@file:JvmName("GcsEnvironmentKt")

package com.garmin.android.lib.networking.environment

import com.garmin.android.library.mobileauth.model.GarminEnvironment

fun GarminEnvironment.toGcsEnvironment() = when (this) {
    GarminEnvironment.TEST -> GcsEnvironment.TEST
    GarminEnvironment.AQUA -> GcsEnvironment.TEST
    GarminEnvironment.CHINA -> GcsEnvironment.CHINA
    GarminEnvironment.CHINA_TEST -> GcsEnvironment.CHINA
    else -> GcsEnvironment.PROD
}
