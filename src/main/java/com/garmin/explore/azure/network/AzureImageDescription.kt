/*
 * Holds an image url with its width and height, read from JSON.
 */
package com.garmin.explore.azure.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AzureImageDescription(
    val url: String,
    val width: Int,
    val height: Int
)
