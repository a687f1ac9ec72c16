package com.garmin.explore.sync.messages

import java.util.UUID

/**
 * A part of a synced contact whose transaction id is bumped, because the local copy is newer than
 * the server's.
 */
interface BumpMessagePart {
    val uuid: UUID
}
