package com.garmin.explore.sync

import java.util.UUID

data class WebDigestSimpleResponseModel(
    val changed: List<ChangeSet>
) {
    data class ChangeSet(
        val id: UUID,
    )

    companion object SimpleResponseFactory {

        /**
         * Makes one ChangeSet per id, in list order; duplicates are kept and an empty list gives
         * none.
         */
        fun fromIds(changeSet: List<UUID>) = WebDigestSimpleResponseModel(
            changed = changeSet.map {
                ChangeSet(
                    id = it,
                )
            }
        )
    }
}
