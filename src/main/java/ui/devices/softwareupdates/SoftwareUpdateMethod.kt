/*
 * Pairs each way of updating device software with the icon and title resources the update list
 * shows for it, while the caller supplies the body text.
 */
package ui.devices.softwareupdates

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garmin.android.apps.explore.R

/**
 * Subclasses are plain classes, not data classes, so two instances are equal only when they are
 * the same object.
 */
sealed class SoftwareUpdateMethod(
    @DrawableRes val iconRes: Int,
    @StringRes val titleRes: Int,
    val description: String
) {
    class ConnectMethod(description: String) : SoftwareUpdateMethod(
        iconRes = R.drawable.ic_connect_app_icon,
        titleRes = R.string.subtitle_update_with_connect,
        description = description
    )

    class AlphaMethod(description: String) : SoftwareUpdateMethod(
        iconRes = R.drawable.ic_alpha_app_icon_circle,
        titleRes = R.string.label_update_via_garmin_alpha_subtitle,
        description = description
    )

    class ExpressMethod(description: String) : SoftwareUpdateMethod(
        iconRes = R.drawable.garmin_express,
        titleRes = R.string.subtitle_update_with_express,
        description = description
    )

    class WifiMethod(description: String) : SoftwareUpdateMethod(
        iconRes = R.drawable.ic_wifi_setup_24dp,
        titleRes = R.string.subtitle_update_with_wifi,
        description = description
    )
}
