package com.garmin.explore.sync.json

import com.squareup.moshi.Json

/** One changed part type of an object in the server's digest response ("PartType"). */
data class WebDigestResponseModelImplChange(
    @Json(name = "PartType")
    val partType: Int,
)
