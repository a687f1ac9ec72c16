package com.garmin.smart.gix

import com.garmin.explore.devicedefs.smart.GixServiceModel
import app.device.UnitId

interface GenericSyncSession {

    /**
     * Default does nothing, so implementations needing cleanup must override it.
     */
    suspend fun close() {
    }

    suspend fun sendItems(items: List<Item>, status: GixServiceModel.ResultStatus): SendResult

    suspend fun sendGroups(
        references: List<GroupReference>,
        groups: List<Group>,
        status: GixServiceModel.ResultStatus
    ): SendResult

    suspend fun handleSendResult(sendResult: SendResult)

    interface SessionEventHandler {
        suspend fun onEvent(unitId: UnitId)
    }

    /** Creates a [GenericSyncSession] for the given unit and session parameters */
    interface GenericSyncSessionFactory {
        fun createSession(unitId: UnitId, sessionParameters: GixServiceModel.SessionParameters): GenericSyncSession
    }

    /**
     * groups is a var: removeReferences changes this instance in place, while withGroups and
     * withoutEmptyGroups return new ones.
     */
    data class ItemRequests(private var groups: List<Group>) {
        data class Group(
            val references: List<GixReference>,
            val maxReferencesPerRequest: UInt? = null
        )

        fun getGroups() = groups

        fun withoutEmptyGroups() = withGroups(groups.filter { it.references.isNotEmpty() })

        fun withGroups(groups: List<Group>) = ItemRequests(groups)

        /** Removes [references] from the groups at [fromGroupIndices], dropping groups left empty */
        fun removeReferences(references: List<GixReference>, fromGroupIndices: Set<Int>) {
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
