package com.garmin.device.filetransfer.core.agent

/**
 * willRetry defaults to true, so only the two failure kinds given no argument are retried;
 * needsFileReset depends on this.
 */
enum class AgentResultStatus(val willRetry: Boolean = true) {
    /** The data was transferred successfully. */
    SUCCESS(false),

    /** The result is handled the same as a success. */
    TREAT_AS_SUCCESS(false),

    /**
     * The agent failed to complete the transfer and will not retry it.
     */
    NO_RETRY_FAILURE(false),

    /**
     * The agent failed to complete the transfer, and data of this type is blocked.
     *
     * Retrying at a later attempt is possible.
     */
    FILE_TYPE_BLOCKING_FAILURE,

    /** The agent failed to complete the transfer, but it can try again later. */
    NON_BLOCKING_FAILURE
}
