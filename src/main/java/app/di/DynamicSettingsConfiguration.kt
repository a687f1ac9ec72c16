package app.di

import android.content.pm.ActivityInfo
import android.graphics.Typeface
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.garmin.androiddynamicsettings.R
import com.garmin.welnonix.app.initialization.options.SettingsConfiguration
import com.garmin.welnonix.networkwrapper.options.NetworkConfiguration

/**
 * @param loadingViewResourceId optionally provide a different loading/busy wheel
 * @param backButtonResourceId optionally provide a back button resource id
 * @param cancelButtonResourceId optionally provide a cancel button resource id
 * @param confirmButtonResourceId optionally provide a confirm button resource id
 * @param confirmButtonTitle optionally provide a confirmation button title text
 * @param isActionBarDividerLineRequired optionally provide a visual divider line in the action bar
 * @param regularTypeface optional regular typeface
 * @param semiBoldTypeface optional semi-bold typeface
 * @param requestedOrientation optional; sensor | landscape | portrait ActivityInfo.SCREEN_ORIENTATION value, default portrait
 */
data class DynamicSettingsConfiguration(
	@LayoutRes var loadingViewResourceId: Int = 0,
	val backButtonResourceId: Int? = null,
	@DrawableRes val cancelButtonResourceId: Int = R.drawable.ds_svg_clear_gray_24,
	@DrawableRes val confirmButtonResourceId: Int? = R.drawable.ds_svg_check_24,
	val confirmButtonTitle: String = "",
	var isActionBarDividerLineRequired: Boolean = true,
	var isShowSaveSuccessToastEnabled: Boolean = true,
	var isShowSaveConfirmBeforeDiscardEnabled: Boolean = true,
	val regularTypeface: Typeface? = null,
	val semiBoldTypeface: Typeface? = null,
	val requestedOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
	val networkConfiguration: NetworkConfiguration? = null,
	val deviceSettingsConfiguration: SettingsConfiguration? = null
	)
