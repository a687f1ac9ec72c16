package com.garmin.explore.account.network

import com.squareup.moshi.JsonClass
import java.util.Date
import java.util.UUID

/**
 * Every property is nullable, so any key may be absent or null without the parse failing.
 */
@JsonClass(generateAdapter = true)
internal data class WebConsentImpl(
    override val consentTypeId: ConsentType?,
    val correlationId: String?,
    val createdDate: Date?,
    val id: String?,
    val lastUpdatedDate: Date?,
    val locale: String?,
    val referenceId: UUID?,
    val referenceType: String?,
    val sourceSystem: String?,
    override val state: ConsentState?,
    val version: String?,
) : ConsentStatus
