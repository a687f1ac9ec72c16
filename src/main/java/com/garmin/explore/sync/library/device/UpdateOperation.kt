package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import java.util.Date

/**
 * Whether a part that the device sent replaces the stored one.
 */
enum class UpdateOperation {
    /** The device's part wins: store it. */
    Update,

    /** The stored part wins or is the same edit: keep it. */
    Ignore;

    companion object {
        /**
         * The device's part replaces the stored one where a digest would have asked the device for
         * it ([DigestOperation.RequestTheirs]).
         */
        fun resolve(
            theirEditTime: ExploreLibrarySyncService.EditTime,
            ourDate: Date?,
            ourIsDerived: Boolean,
        ): UpdateOperation =
            if (DigestOperation.resolve(theirEditTime, ourDate, ourIsDerived, true) == DigestOperation.RequestTheirs) {
                Update
            } else {
                Ignore
            }
    }
}
