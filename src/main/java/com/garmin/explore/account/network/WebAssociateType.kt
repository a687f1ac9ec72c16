package com.garmin.explore.account.network

/**
 * How a device is tied to the account; [toApiName] gives the name the server takes.
 */
enum class WebAssociateType {
    SD_CARD,
    GUEST,
    EMAIL,
    EXCLUSIVE
}
