/*
 * Builds the generic sync objects and wires them together. createComponents makes one session
 * registry and one request suspender, and both other methods take that pair, so a service and a
 * request manager built from the same pair share that state.
 */
package com.garmin.smart.gix

class GenericSyncFactory(
    private val gixSmartRequestService: GixRequestSender,
    private val genericSyncErrorLogger: GixErrorCallback
) {
    class GenericSyncComponents(
        val genericSyncSessionRegistry: GenericSyncSessionRegistry,
        val incomingGenericSyncRequestSuspendWhileWaitingImpl: GenericSyncIncomingRequestSuspendWhileWaitingImpl,
    )

    fun createComponents(): GenericSyncComponents {
        val sessionRegistry = GenericSyncSessionRegistry()
        val requestSuspender = GenericSyncIncomingRequestSuspendWhileWaitingImpl()
        return GenericSyncComponents(sessionRegistry, requestSuspender)
    }

    fun createSyncService(singleton: GenericSyncComponents): GixSessionHandler {
        // A new checker is made on each call, but it holds the shared suspender and registry, so
        // it sees the same sessions the request manager uses.
        val sessionChecker = GenericSyncIncomingSessionManagerImpl(
            singleton.incomingGenericSyncRequestSuspendWhileWaitingImpl,
            singleton.genericSyncSessionRegistry
        )
        return GenericSyncServiceImpl(gixSmartRequestService, singleton.genericSyncSessionRegistry, sessionChecker)
    }

    fun createRequestManager(singleton: GenericSyncComponents): GixRequestHandler {
        return GenericSyncIncomingRequestManagerImpl(
            genericSyncErrorLogger,
            singleton.incomingGenericSyncRequestSuspendWhileWaitingImpl,
            singleton.genericSyncSessionRegistry
        )
    }
}
