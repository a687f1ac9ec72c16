/*
 * Builds the title and body text shown while data syncs with a device, using the transfer
 * direction and optional details about the category and item. createSyncStatus handles a finished
 * transfer first. Otherwise it takes the title from the direction and the body from the sync
 * category. getLineTypeLabel and getSyncItemLabel supply the string resource ids for line
 * categories. The functions keep no state and only read strings from Resources.
 */
package ui.devices.syncstatus

import android.content.res.Resources
import androidx.annotation.StringRes
import com.garmin.android.apps.explore.R
import com.garmin.explore.sync.library.device.DeviceTransfer
import com.garmin.explore.sync.library.device.SyncCategory
import com.garmin.explore.sync.library.device.SyncItemType
import app.library.entity.WellKnownUuids
import java.util.UUID

/**
 * @param [syncCategory] category being synced, might be null
 * @param [itemUuid] category item being synced, might be null
 * @param [totalCount] total items to sync in category, might be null
 * @param [syncItemType] item type being synced, might be null
 */
fun createSyncStatus(
    resources: Resources,
    syncDirection: DeviceTransfer,
    syncCategory: SyncCategory?,
    itemUuid: String?,
    totalCount: Int?,
    syncItemType: SyncItemType?,
    collectionUuid: UUID?,
    isLineTypeExpansionEnabled: Boolean,
): SyncStatusViewModel {
    // A finished transfer returns at once with an empty body and both flags false, so the Finished
    // branch of the direction `when` below is never reached.
    if (syncDirection == DeviceTransfer.Finished) {
        return SyncStatusViewModel(
            title = resources.getString(R.string.label_sync_finished),
            body = "",
            isActive = false,
            isSyncing = false,
        )
    }

    // Idle and Cancelled have no device, so the website label fills the name slot: Idle reads as
    // syncing from it, Cancelled as syncing to it.
    val directionLabel = when (syncDirection) {
        is DeviceTransfer.FromDevice -> resources.getString(R.string.label_syncing_from, syncDirection.device.displayName)
        is DeviceTransfer.ToDevice -> resources.getString(R.string.label_syncing_to, syncDirection.device.displayName)
        is DeviceTransfer.Idle -> resources.getString(
            R.string.label_syncing_from,
            resources.getString(R.string.label_website),
        )
        is DeviceTransfer.Cancelled -> resources.getString(
            R.string.label_syncing_to,
            resources.getString(R.string.label_website),
        )
        is DeviceTransfer.Finished -> ""
    }
    val itemLabel = when (syncCategory) {
        null -> ""

        // ChangeDigest shows no body text.
        SyncCategory.ChangeDigest -> ""

        SyncCategory.CollectionList -> resources.getString(R.string.label_collections)
        // The detailed body needs both itemUuid and totalCount, and the collection must not be
        // WellKnownUuids.firstUuid. For example, itemUuid "abc" with totalCount 3 joins the
        // collections label, "abc" and the plural item string for 3, using the separator resource.
        // Blank parts are filtered out before the join.
        SyncCategory.Collection -> if (itemUuid != null && totalCount != null && collectionUuid != WellKnownUuids.firstUuid) {
            listOf(
                resources.getString(R.string.label_collections),
                itemUuid,
                resources.getQuantityString(R.plurals.items, totalCount, totalCount),
            ).filter { it.isNotBlank() }
                .joinToString(resources.getString(R.string.sync_status_message_component_separator))
        } else {
            resources.getString(R.string.label_collections)
        }

        SyncCategory.HistoricalSync -> resources.getString(R.string.collection_tab_label_activities)
        SyncCategory.Waypoint,
        SyncCategory.WaypointDigest,
        -> resources.getString(R.string.label_waypoints)

        SyncCategory.Line,
        SyncCategory.LineDigest,
        -> when {
            // If syncItemType is null, listOfNotNull drops the type label, so only the uuid and
            // the point count are joined.
            itemUuid != null && totalCount != null -> {
                listOfNotNull(
                    syncItemType?.let { resources.getString(syncItemType.getSyncItemLabel()) },
                    itemUuid,
                    resources.getQuantityString(R.plurals.points, totalCount, totalCount),
                ).filter { it.isNotBlank() }
                    .joinToString(resources.getString(R.string.sync_status_message_component_separator))
            }
            else -> resources.getString(getLineTypeLabel(syncDirection, isLineTypeExpansionEnabled))
        }
    }

    // Every direction other than Finished gives an active, syncing status.
    return SyncStatusViewModel(
        title = directionLabel,
        body = itemLabel,
        isActive = true,
        isSyncing = true,
    )
}

@StringRes
fun getLineTypeLabel(syncDirection: DeviceTransfer, isLineTypeExpansionEnabled: Boolean): Int {
    val toDevice = syncDirection is DeviceTransfer.ToDevice
    // The expansion flag is checked first. FromDevice, Idle and Cancelled all count as not going
    // to the device.
    return when {
        isLineTypeExpansionEnabled && toDevice -> R.string.label_line_types_with_courses_to_device
        isLineTypeExpansionEnabled -> R.string.label_line_types_with_courses
        toDevice -> R.string.label_line_types_to_device
        else -> R.string.label_line_types
    }
}

@StringRes
fun SyncItemType.getSyncItemLabel() = when (this) {
    SyncItemType.Track -> R.string.label_track
    SyncItemType.Route -> R.string.label_route
    SyncItemType.Activity -> R.string.navigation_title_activity
    SyncItemType.NavigationLine,
    SyncItemType.ActiveLine,
    -> R.string.label_current_activity
    SyncItemType.Course -> R.string.info_field_title_course
}
