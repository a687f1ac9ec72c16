/*
 * Maps a JSON error body onto the RocksteadySyncV2ErrorMessage interface. It carries a message, an
 * optional detail, description and code, and a list of per-entity validation results.
 */
package com.garmin.explore.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.device.UnitId
import java.util.UUID

@JsonClass(generateAdapter = true)
data class RocksteadySyncV2ErrorMessageImpl(
        @Json(name = "Message")
        override val message: String,

        @Json(name = "MessageDetail")
        val messageDetail: String?,

        @Json(name = "Description")
        val description: String?,

        @Json(name = "Code")
        val code: Int?,

        @Json(name = "Entities")
        override val entities: List<EntityValidation>
) : RocksteadySyncV2ErrorMessage {
    /**
     * Each entity result keeps its raw failure code and exposes it as an enum by ordinal position,
     * so a raw code of 2 selects the third FailureCode constant.
     */
    @JsonClass(generateAdapter = true)
    data class EntityValidation(
            @Json(name = "UUID")
            val uuid: UUID?,

            @Json(name = "UnitId")
            val unitId: UnitId?,

            @Json(name = "FailureReason")
            val failureReason: String?,

            @Json(name = "FailureCode")
            val rawFailureCode: Int
    ) : RocksteadySyncV2ErrorMessage.EntityValidation {
        // Unknown raw codes map to null
        override val failureCode
            get() = RocksteadySyncV2ErrorMessage.EntityValidation.FailureCode.values().getOrNull(rawFailureCode)
    }
}
