/*
 * Builds response digests where each entry pairs an id, a UnitId or UUID held as Any?, with its
 * changed part types; the two factories differ only in key type.
 */
package com.garmin.explore.sync

import app.device.UnitId
import java.util.UUID

data class WebDigestResponseModel(
    val changed: List<ChangeSet>,
) {

    data class ChangeSet(
        val id: Any?, // UnitId or UUID
        val changes: List<PartChange>,
    )

    data class PartChange(
        val partType: Int,
    )

    companion object ResponseFactory {

        /**
         * Entries follow map iteration order; toInt() truncates each Number, so 2.7 gives part
         * type 2; an empty list yields an entry without changes.
         */
        fun fromUnitIdParts(changeSets: Map<UnitId, List<Number>>) =
            WebDigestResponseModel(
                changed = changeSets.map { (id, types) ->
                    ChangeSet(
                        id = id,
                        changes = types.map { PartChange(it.toInt()) }
                    )
                }
            )

        fun fromUuidParts(changeSets: Map<UUID, List<Number>>) =
            WebDigestResponseModel(
                changed = changeSets.map { (id, types) ->
                    ChangeSet(
                        id = id,
                        changes = types.map { PartChange(it.toInt()) }
                    )
                }
            )
    }
}
