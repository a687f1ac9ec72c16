package com.garmin.explore.account.network

import com.squareup.moshi.JsonClass

/**
 * Moshi uses the generated CompanionDeviceImplJsonAdapter; all five fields are required and
 * non-null.
 */
@JsonClass(generateAdapter = true)
data class CompanionDeviceImpl(
    val id: String,
    val productName: String,
    override val unitId: String,
    val partNumber: String,
    override val name: String,
): NamedUnitInfo
