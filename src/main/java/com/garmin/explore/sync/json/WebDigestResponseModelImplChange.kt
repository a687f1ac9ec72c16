package com.garmin.explore.sync.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** One changed part type of an object in the server's digest response ("PartType"). */
@JsonClass(generateAdapter = true)
data class WebDigestResponseModelImplChange(
    @Json(name = "PartType")
    val partType: Int,
)
