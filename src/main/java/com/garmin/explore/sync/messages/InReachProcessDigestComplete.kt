/*
 * Carries the result of processing a sync digest: the response items plus any bump parts, deletion
 * records and an optional transaction id and hash, all defaulting to empty or null.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.database.inreach.messages.tables.DeleteEntity
import com.garmin.explore.sync.library.web.SyncItems

data class InReachProcessDigestComplete(val syncDigestResponse: SyncItems,
                                        val bumpParts: List<BumpMessagePart> = listOf(),
                                        val deletes: List<DeleteEntity> = listOf(), val transactionId: Long? = null, val transactionHash: String? = null)
