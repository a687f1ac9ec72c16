package com.garmin.explore.sync

import java.util.UUID

data class SimpleDigestResponse(
    val changed: List<ChangeSetId>
) {
    data class ChangeSetId(
        val id: UUID,
    )

    companion object SimpleResponseFactory {

        /**
         * Makes one ChangeSetId per id, in list order; duplicates are kept and an empty list gives
         * none.
         */
        fun fromIds(changeSet: List<UUID>) = SimpleDigestResponse(
            changed = changeSet.map {
                ChangeSetId(
                    id = it,
                )
            }
        )
    }
}
