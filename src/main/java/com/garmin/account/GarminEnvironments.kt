/*
 * Maps server environments to the base URLs of three services and converts account types and
 * registered devices into the types other layers use. Each URL function picks a production, test
 * or China host; CHINA_TEST shares the China host, and null or any other environment falls back to
 * production.
 */
package com.garmin.account

import app.device.unitIdHashBucket
import app.device.unitIdToString
import app.tracking.TrackedDevice
import com.garmin.account.database.RegisteredDevice
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.GarminEnvironment.CHINA
import com.garmin.android.library.mobileauth.model.GarminEnvironment.CHINA_TEST
import com.garmin.android.library.mobileauth.model.GarminEnvironment.PROD
import com.garmin.android.library.mobileauth.model.GarminEnvironment.TEST

fun getConnectBaseUrl(environment: GarminEnvironment?): String {
    return when (environment) {
        PROD -> "https://connect.vendor.example"
        TEST -> "https://connecttest.vendor.example"
        CHINA -> "https://connect.vendor-cn.example"
        CHINA_TEST -> "https://connect.vendor-cn.example"
        else -> "https://connect.vendor.example"
    }
}

fun getOmtBaseUrl(environment: GarminEnvironment?): String {
    return when (environment) {
        PROD -> "https://omt.vendor.example"
        TEST -> "https://omttest.vendor.example"
        CHINA -> "https://omt.vendor-cn.example"
        CHINA_TEST -> "https://omt.vendor-cn.example"
        else -> "https://omt.vendor.example"
    }
}

fun getServicesBaseUrl(environment: GarminEnvironment?): String {
    return when (environment) {
        PROD -> "https://services.vendor.example"
        TEST -> "https://servicestest.vendor.example"
        CHINA -> "https://services.vendor-cn.example"
        CHINA_TEST -> "https://services.vendor-cn.example"
        else -> "https://services.vendor.example"
    }
}

/**
 * Every account type yields a non-null environment despite the nullable return type; Dev reuses
 * TEST, just as toAccountType sends it to Test.
 */
fun ExploreAccountType.toGarminEnvironment(): GarminEnvironment? {
    return when (this) {
        ExploreAccountType.Prod -> PROD
        ExploreAccountType.Test -> TEST
        ExploreAccountType.Dev -> TEST
        ExploreAccountType.China -> CHINA
        ExploreAccountType.ChinaTest -> CHINA_TEST
    }
}

/**
 * A registered device becomes a tracked device whose childDeviceId is the companion unit ID.
 */
fun RegisteredDevice.toTrackedDevice(): TrackedDevice = TrackedDevice(
    unitId = unitId,
    childDeviceId = companionDeviceUnitId,
    name = nickname ?: unitId.unitIdToString(),
    lineColorId = unitId.unitIdHashBucket()
)
