/*
 * Pairs one event parameter key with a non-null value of any type.
 */
package com.garmin.analytics

data class AnalyticsParameter(
    val key: String,
    val value: Any,
)
