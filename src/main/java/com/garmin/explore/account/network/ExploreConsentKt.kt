package com.garmin.explore.account.network

import java.util.Locale
import java.util.UUID

/**
 * This when is exhaustive, so a new WebAssociateType will not compile until it has a server name
 * here.
 */
fun WebAssociateType.toApiName(): String {
    return when (this) {
        WebAssociateType.SD_CARD -> "REGISTERED_SD_CARD"
        WebAssociateType.GUEST -> "GUEST_DEVICE"
        WebAssociateType.EMAIL -> "EMAIL_ASSOCIATION"
        WebAssociateType.EXCLUSIVE -> "REGISTERED_DEVICE"
    }
}

/**
 * Builds a GRANTED consent. Its id joins the account UUID and the consent type, and locale reads
 * like "en-US" for English in the US.
 */
fun createConsent(
    consentType: ConsentType,
    accountUuid: UUID,
    version: String
): WebConsentImpl {
    return WebConsentImpl(
        consentTypeId = consentType,
        correlationId = "",
        createdDate = null,
        id = "$accountUuid-$consentType",
        lastUpdatedDate = null,
        locale = Locale.getDefault().run { "${this.language}-${this.country}" },
        referenceId = accountUuid,
        referenceType = "CUSTOMER",
        sourceSystem = "EXPLORE_ANDROID",
        state = ConsentState.GRANTED,
        version = version
    )
}
