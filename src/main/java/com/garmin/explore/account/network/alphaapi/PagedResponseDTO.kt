package com.garmin.explore.account.network.alphaapi

import com.squareup.moshi.JsonClass

/**
 * One page of a listing: its items and where the page lies in the whole.
 */
@JsonClass(generateAdapter = true)
data class PagedResponseDTO<T>(
    val content: Collection<T>,
    val pageMetadata: PageMetadata
) {
    @JsonClass(generateAdapter = true)
    data class PageMetadata(val size: Long, val pageNumber: Long, val totalElements: Long)
}
