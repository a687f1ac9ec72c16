package com.garmin.smart.gix

import com.garmin.explore.devicedefs.smart.GixServiceModel
import app.device.UnitId

interface GenericSyncSession {

    /**
     * Default does nothing, so implementations needing cleanup must override it.
     */
    suspend fun close() {
    }

    /** Called once before the first item list is requested; default does nothing. */
    suspend fun transferBegin() {
    }

    /**
     * Takes the references of one item list that the device sent, and answers which of them to
     * request (null or no groups: none).
     */
    suspend fun receiveItemReferences(
        references: List<GixServiceModel.ItemReference>,
        status: GixServiceModel.ResultStatus?
    ): ItemRequests?

    /** Takes the items that the device sent for a request, and the references it had none for. */
    suspend fun sendGroups(
        items: List<GixServiceModel.ItemPayload>,
        invalidItems: List<GixServiceModel.ItemReference>,
        status: GixServiceModel.ResultStatus?
    )

    suspend fun handleSendResult(sendResult: SendResult)

    /** Builds the data type config that a session with the unit asks the device for. */
    interface SessionEventHandler {
        suspend fun createDataTypeConfig(unitId: UnitId): GixServiceModel.GixServiceExtensions
    }

    /** Creates a [GenericSyncSession] for the given unit and session parameters */
    interface GenericSyncSessionFactory {
        fun createSession(unitId: UnitId, config: GixServiceModel.GixServiceExtensions): GenericSyncSession?
    }

    /**
     * groups is a var: removeReferences changes this instance in place, while withGroups and
     * withoutEmptyGroups return new ones.
     */
    data class ItemRequests(private var groups: List<RequestGroup>) {
        data class RequestGroup(
            val references: List<GixServiceModel.ItemReference>,
            val maxReferencesPerRequest: UInt? = null
        )

        fun getGroups() = groups

        fun withoutEmptyGroups() = withGroups(groups.filter { it.references.isNotEmpty() })

        fun withGroups(groups: List<RequestGroup>) = ItemRequests(groups)

        /** Removes [references] from the groups at [fromGroupIndices], dropping groups left empty */
        fun removeReferences(references: List<GixServiceModel.ItemReference>, fromGroupIndices: Set<Int>) {
            // Indices refer to the list before removal. Only touched groups are dropped when
            // emptied; untouched groups stay, even if already empty.
            groups = groups.mapIndexedNotNull { index, group ->
                if (index in fromGroupIndices) {
                    // List minus list removes every occurrence, e.g. [a, b, a, c] - [a] gives [b,
                    // c].
                    val newGroup = group.copy(
                        references = group.references - references
                    )
                    if (newGroup.references.isEmpty()) {
                        null
                    } else {
                        newGroup
                    }
                } else {
                    group
                }
            }
        }
    }
}
