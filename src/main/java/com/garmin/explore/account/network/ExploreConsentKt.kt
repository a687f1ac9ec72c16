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
 * Builds a GRANTED consent. localId joins the account UUID and the consent type, and locale reads
 * like "en-US" for English in the US.
 */
fun createConsent(
    consentType: ConsentType,
    accountUuid: UUID,
    version: String
): WebConsentImpl {
    return WebConsentImpl(
        consentType = consentType,
        documentId = "",
        documentUrl = null,
        localId = "$accountUuid-$consentType",
        modifiedDate = null,
        locale = Locale.getDefault().run { "${this.language}-${this.country}" },
        customerId = accountUuid,
        customerClass = "CUSTOMER",
        platform = "EXPLORE_ANDROID",
        state = ConsentState.GRANTED,
        version = version
    )
}
