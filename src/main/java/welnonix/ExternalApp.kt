package welnonix

import androidx.annotation.StringRes
import com.garmin.android.apps.explore.R

/** Another app of the device's maker that a settings row leaves to; [labelRes] names it in the confirmation. */
enum class ExternalApp(@StringRes val labelRes: Int) {
    CONNECT_IQ(R.string.external_app_device_apps),
    GCM(R.string.external_app_companion)
}
