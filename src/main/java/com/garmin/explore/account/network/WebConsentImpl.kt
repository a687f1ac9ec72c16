package com.garmin.explore.account.network

import com.squareup.moshi.JsonClass
import java.util.Date
import java.util.UUID

/**
 * Every property is nullable, so any key may be absent or null without the parse failing.
 * [ConsentStatus] is a Java interface, so its getters are implemented as functions that read the
 * properties (whose own getters take other JVM names).
 */
@JsonClass(generateAdapter = true)
data class WebConsentImpl(
    @get:JvmName("consentTypeIdValue") val consentTypeId: ConsentType?,
    val correlationId: String?,
    val createdDate: Date?,
    val id: String?,
    val lastUpdatedDate: Date?,
    val locale: String?,
    val referenceId: UUID?,
    val referenceType: String?,
    val sourceSystem: String?,
    @get:JvmName("stateValue") val state: ConsentState?,
    val version: String?,
) : ConsentStatus {
    override fun getConsentTypeId(): ConsentType? = consentTypeId

    override fun getState(): ConsentState? = state
}
