/*
 * A type that exposes one read-only UUID property.
 */
package com.garmin.explore.sync

import java.util.UUID

interface UuidProvider {
    val uuid: UUID
}
