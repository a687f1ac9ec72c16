/*
 * Adds extension properties to SupportedDevicesFragmentBinding that reach into its nested
 * noInternetConnectionLayout binding. Callers can then use that layout's image, title, subtitle
 * and buttons as if they sat at the top level. Each getter reads the nested binding again on every
 * access.
 */
package ui.devices.pairing

import android.widget.Button
import android.widget.TextView
import com.garmin.android.apps.explore.databinding.DevicePairingImageBinding
import com.garmin.android.apps.explore.databinding.SupportedDevicesFragmentBinding

val SupportedDevicesFragmentBinding.topImageLayout :DevicePairingImageBinding
    get() = this.noInternetConnectionLayout.topImageLayout

val SupportedDevicesFragmentBinding.messageTitle :TextView
    get() = this.noInternetConnectionLayout.messageTitle

val SupportedDevicesFragmentBinding.messageSubtitle :TextView
    get() = this.noInternetConnectionLayout.messageSubtitle

val SupportedDevicesFragmentBinding.cancelButton :Button
    get() = this.noInternetConnectionLayout.cancelButton

val SupportedDevicesFragmentBinding.primaryActionButton :Button
    get() = this.noInternetConnectionLayout.primaryActionButton
