/*
 * Extension checks that compare a UUID by equality against WellKnownUuids values;
 * isUnsetOrDefaultUuid is true when it matches either of two of them.
 */
package com.garmin.explore.sync.library.web

import app.library.entity.WellKnownUuids
import java.util.UUID

internal fun UUID.isUnsetUuid(): Boolean {
    return this == WellKnownUuids.secondUuid
}

internal fun UUID.isDefaultUuid(): Boolean {
    return this == WellKnownUuids.secondUuid
}

internal fun UUID.isUnsetOrDefaultUuid(): Boolean {
    return this == WellKnownUuids.secondUuid || this == WellKnownUuids.firstUuid
}
