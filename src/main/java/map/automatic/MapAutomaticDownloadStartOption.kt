package map.automatic

import androidx.annotation.StringRes
import com.garmin.android.apps.explore.R

/**
 * When automatic map download may start; stored by name in the settings. [displayName] is the
 * option's label in the settings row and the choice dialog.
 */
enum class MapAutomaticDownloadStartOption(@StringRes val displayName: Int) {
    Never(R.string.label_never),
    WifiOnly(R.string.label_wifi_only),
    WifiAndCellular(R.string.label_wifi_and_cellular)
}
