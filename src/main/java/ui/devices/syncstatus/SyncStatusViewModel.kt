/*
 * Display state of the sync banner, where isSyncing sets skip visibility.
 */
package ui.devices.syncstatus

data class SyncStatusViewModel(
        val title: String,
        val body: String,
        val isActive: Boolean,
        val isSyncing: Boolean
)
