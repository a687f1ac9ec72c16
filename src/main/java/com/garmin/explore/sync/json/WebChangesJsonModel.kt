package com.garmin.explore.sync.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * (IMPL) Web describe changes model.
 *
 * @property maxTransactionId maximal transaction id
 * @property changeTypes list of updated change types
 */
@JsonClass(generateAdapter = true)
internal data class WebChangesJsonModel(
    @Json(name = "MaxTransactionId") val maxTransactionId: Long,
    @Json(name = "ChangedTypes") val changeTypes: List<Int>?
)
