package com.garmin.explore.sync

import com.garmin.network.ResponseStatus

/**
 * The parsed error body of a Rocksteady V2 sync call: its message and the entities that failed
 * validation.
 */
interface RocksteadySyncV2ErrorMessage : ResponseStatus.ParsedErrorMessage {
    val message: String
    val entities: List<EntityValidation>

    interface EntityValidation {
        val failureCode: FailureCode?

        /**
         * The server's validation failure, by its raw code's position. No file names the
         * constants, so none is declared and every raw code reads as unknown (null).
         */
        enum class FailureCode
    }
}
