package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.messages.BumpMessagePart
import java.util.UUID

/** The name part of the contact [uuid]. */
data class NameSyncPart(override val uuid: UUID) : BumpMessagePart

/** The phone part of the contact [uuid]. */
data class PhoneSyncPart(override val uuid: UUID) : BumpMessagePart

/** The email part of the contact [uuid]. */
data class EmailSyncPart(override val uuid: UUID) : BumpMessagePart

/** The inReach address part of the contact [uuid]. */
data class InReachSyncPart(override val uuid: UUID) : BumpMessagePart
