package com.garmin.explore.sync.library.web

import com.garmin.network.ResponseStatus
import java.util.UUID

/**
 * validationWarnings has no default and must always be passed. timestamp stays null unless given.
 */
data class WebSyncTermination(
    val customerId: UUID,
    val description: TerminationDescription = TerminationDescription.DefaultDescription,
    val validationWarnings: List<Any?>,
    val timestamp: Long? = null
) {
    /**
     * DefaultDescription is used when no description is passed. EmptyDescription is a separate
     * case.
     */
    sealed class TerminationDescription {
        data class WebHttpError(val httpClientError: ResponseStatus<*>) : TerminationDescription()
        data class MissingSyncUrl(val error: ResponseStatus<*>) : TerminationDescription()
        data class Exception(val e: Throwable) : TerminationDescription()
        object DefaultDescription : TerminationDescription()
        object EmptyDescription : TerminationDescription()
    }
}
