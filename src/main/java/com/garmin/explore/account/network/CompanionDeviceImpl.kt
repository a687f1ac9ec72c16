package com.garmin.explore.account.network

import com.squareup.moshi.JsonClass

/**
 * Moshi uses the generated CompanionDeviceImplJsonAdapter; all five fields are required and
 * non-null. [NamedUnitInfo] is a Java interface, so its getters are functions that read the
 * properties (whose own getters take other JVM names).
 */
@JsonClass(generateAdapter = true)
data class CompanionDeviceImpl(
    val id: String,
    val productName: String,
    @get:JvmName("unitIdValue") val unitId: String,
    val partNumber: String,
    @get:JvmName("nameValue") val name: String,
): NamedUnitInfo {
    override fun getUnitId(): String = unitId

    override fun getName(): String = name
}
