/*
 * Serializable single-string wrapper used as each value in settings update maps.
 */
package com.garmin.zalbenor.data.source.network

import kotlinx.serialization.Serializable

@Serializable
internal class SettingsValueDTO(
    val value: String
)
