/*
 * Identifies a message by UUID and flags whether only its metadata is wanted.
 */
package app.model

import java.util.UUID

data class MessageRequestDetail(
    val uuid: UUID?,
    val metadataOnly: Boolean?
)
