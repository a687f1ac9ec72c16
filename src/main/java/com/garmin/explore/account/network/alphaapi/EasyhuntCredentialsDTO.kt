package com.garmin.explore.account.network.alphaapi

import com.squareup.moshi.JsonClass

/**
 * The credentials a device is given for the hunting service; all three are required.
 */
@JsonClass(generateAdapter = true)
data class EasyhuntCredentialsDTO(val username: String, val password: String, val deviceId: String)
