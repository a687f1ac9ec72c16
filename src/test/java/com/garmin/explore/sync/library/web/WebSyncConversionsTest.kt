/*
 * Converts web sync updates to their change-set form and back, checking that nothing is lost and
 * that each result names its sync component.
 */
package com.garmin.explore.sync.library.web

import com.garmin.sync.SyncComponent
import com.garmin.sync.SyncLineType
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

class WebSyncConversionsTest {

    @Test
    fun aLinesAssetTrackingEditAndItsDeletesRoundTripThroughTheWebDigest() {
        val none = SyncPartVersion(null, false)
        val line = SyncLinePartsInfo(
            UUID.randomUUID(), points = SyncPartVersion(Date(1_000), false), summary = none, stats = none,
            display = none, sport = none, assetTracking = SyncPartVersion(Date(2_000), true)
        )
        val updates = SyncUpdates.LineUpdates(listOf(line), listOf(UUID.randomUUID()), SyncLineType.TRACK)

        // The points and asset-tracking versions and the delete list must all survive the trip
        // through the TRACK component.
        assertEquals(updates, updates.toLineChangeSet().toChangesForComponent(SyncComponent.TRACK))
    }

    @Test
    fun anEmptyInternalContactsAnswerStaysWithItsComponent() {
        // An empty map with a hash still yields changes that map to INTERNAL_CONTACTS.
        val empty = SyncUpdates.InternalContactUpdates(emptyMap(), "hash").toEmptyChanges()

        assertEquals(SyncComponent.INTERNAL_CONTACTS, empty.toSyncComponent())
    }
}
