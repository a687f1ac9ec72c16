/*
 * Value holder for a read request: a UUID, parts, a zero-defaulted point offset and an optional
 * name.
 */
package sync.request

import java.util.UUID

data class SyncLineReadRequest(
    val uuid: UUID,
    val parts: Set<*>,
    val pointOffset: UInt = 0u,
    val navigationItemName: String? = null
)
