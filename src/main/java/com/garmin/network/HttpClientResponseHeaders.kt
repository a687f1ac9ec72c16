/*
 * Response header data holding one nullable date.
 */
package com.garmin.network

import java.util.Date

data class HttpClientResponseHeaders (
    val date: Date?,
)
