package ui.accountdetails

import androidx.annotation.StringRes
import com.garmin.android.apps.explore.R

/**
 * The map download endpoint that a tester picks in the developer settings (a spinner over
 * [values], stored by ordinal). [OFF] overrides nothing: the maps URL then follows the account
 * type and country; any other environment downloads from its own base URL.
 */
enum class MapEnvironment(@StringRes private val baseUrlRes: Int) {
    OFF(R.string.mobile_maps_base_url),
    PROD(R.string.mobile_maps_base_url),
    TEST(R.string.mobile_maps_base_url_test),
    CHINA(R.string.mobile_maps_china_base_url),
    CHINA_TEST(R.string.mobile_maps_china_base_url_test);

    @StringRes
    fun getBaseUrlRes(): Int = baseUrlRes
}
