/*
 * Sets a device status banner's text from a DeviceStatus, with separate rules for the connection,
 * SOS and tracking views, and sets its background. Each binder picks one string resource by
 * testing conditions in order. A disconnected device therefore always shows the disconnected
 * message. They differ when no message applies: bindConnectionStatus changes the text view's
 * visibility, bindSosStatus keeps the previous text, and bindTrackingStatus clears it.
 */
package ui.devices

import androidx.core.content.ContextCompat
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.DeviceStatusBannerBinding
import com.garmin.explore.devicedefs.smart.EmergencySessionStatus
import com.garmin.explore.devicedefs.smart.TrackingState
import ui.getThemeColor
import ui.setVisibleOrElse

fun DeviceStatusBannerBinding.bindConnectionStatus(deviceStatus: DeviceStatus) {
    val statusTextRes = when {
        !deviceStatus.isConnected -> R.string.alert_message_device_disconnected
        // Only an explicit false shows the not-activated message; null activation yields no
        // message.
        deviceStatus.isInreachActivated == false -> R.string.alert_message_device_not_activated
        else -> null
    }
    // Visibility follows whether a message was chosen, and the text is only replaced when one was.
    text.setVisibleOrElse(statusTextRes != null)
    statusTextRes?.let(text::setText)
}

fun DeviceStatusBannerBinding.bindSosStatus(deviceStatus: DeviceStatus, status: EmergencySessionStatus?) {
    val statusTextRes = when {
        !deviceStatus.isConnected -> R.string.alert_message_device_disconnected
        // SOS states are checked before activation. A connected, unactivated device with status
        // Off therefore shows "SOS inactive", not the not-activated message.
        status == EmergencySessionStatus.Off -> R.string.label_sos_inactive
        status == EmergencySessionStatus.Declared -> R.string.label_initiating_sos
        status == EmergencySessionStatus.Confirmed -> R.string.label_sos_in_progress
        status == EmergencySessionStatus.AttemptingToCancel -> R.string.label_sos_cancelling
        status == EmergencySessionStatus.Canceled -> R.string.label_sos_inactive
        deviceStatus.isInreachActivated == false -> R.string.alert_message_device_not_activated
        else -> null
    }
    // With no resource the earlier text and visibility stay as they were, for example when status
    // is null and activation is true or null.
    statusTextRes?.let(text::setText)
}

fun DeviceStatusBannerBinding.bindTrackingStatus(deviceStatus: DeviceStatus, state: TrackingState?) {
    val statusTextRes = when {
        !deviceStatus.isConnected -> R.string.alert_message_device_disconnected
        // Emergency is checked before activation, so it shows even when activation is unknown.
        state == TrackingState.Emergency -> R.string.label_sos_in_progress
        // With null activation no message is chosen even for Off or Normal, and the text ends up
        // cleared.
        deviceStatus.isInreachActivated != null -> when {
            deviceStatus.isInreachActivated == false -> R.string.alert_message_device_not_activated
            state == TrackingState.Off -> R.string.label_ready_to_start_tracking
            state == TrackingState.Normal -> R.string.label_tracking_in_progress
            else -> null
        }
        else -> null
    }
    if (statusTextRes == null) {
        text.text = null
    } else {
        text.setText(statusTextRes)
    }
    // Upper case applies only during an emergency and is reset for every other state.
    text.isAllCaps = state == TrackingState.Emergency
}

fun DeviceStatusBannerBinding.setBannerBackground(isHighlighted: Boolean) {
    if (isHighlighted) {
        // A highlighted banner takes its colour from the theme attribute; otherwise the background
        // is made transparent.
        text.setBackgroundColor(text.context.getThemeColor(R.attr.deviceStatusBannerBackground))
    } else {
        text.setBackgroundColor(ContextCompat.getColor(text.context, R.color.transparent))
    }
}
