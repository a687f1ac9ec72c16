/*
 * Shows the delegated-device banner for a non-null unit id and hides it for null, filling its text
 * with the matching device's display name. It calls requireContext, so the fragment must be
 * attached when values arrive.
 */
package ui.messages.threadslist

import android.view.View
import app.device.UnitId
import com.garmin.android.apps.explore.R
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceDelegatedBannerCollector(
    private val fragment: MessageThreadsListFragment,
) : FlowCollector<UnitId?> {
    override suspend fun emit(value: UnitId?) = updateDelegatedBanner(value)

    private suspend fun updateDelegatedBanner(unitId: UnitId?) {
        val delegatedBannerVisibility = if (unitId != null) View.VISIBLE else View.GONE
        val delegatedTargetDef = fragment.exploreDeviceManager
            .getAllDevices()
            .firstOrNull { it.unitId == unitId }
        // An unknown id or a null id yields an empty name, so the text is still set even while
        // hidden.
        val delegatedTargetDesc = delegatedTargetDef?.displayName ?: ""
        val context = fragment.requireContext()
        val delegatedMessageText = context.resources
            .getString(R.string.device_delegated_message, delegatedTargetDesc)
        fragment.views.delegatedDeviceMessage.run {
            visibility = delegatedBannerVisibility
            text = delegatedMessageText
        }
    }
}
