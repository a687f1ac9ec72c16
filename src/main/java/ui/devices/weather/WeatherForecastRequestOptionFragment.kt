/*
 * Shows one weather forecast request setting (land forecast type, location, or marine on or off)
 * and returns the user's pick to the screen that opened it. onViewCreated reads the option from
 * the navigation arguments, builds a transition Scene for the matching layout and enters it. The
 * scene's enter action binds the inflated layout, marks the current value activated and wires the
 * click handlers. Most clicks wrap the new value with createArguments and pop back. Waypoint and
 * map clicks open a picker instead, whose result arrives in onSelectionResult; when
 * isFromMessenger is set, that location is returned as an activity result and the activity
 * finishes.
 */
package ui.devices.weather

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.transition.Scene
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.WeatherForecastRequestOptionFragmentBinding
import com.garmin.android.apps.explore.databinding.WeatherForecastRequestOptionLocationBinding
import com.garmin.android.apps.explore.databinding.WeatherForecastRequestOptionMarineBinding
import com.garmin.android.apps.explore.databinding.WeatherForecastRequestOptionTypeBinding
import devices.weather.ForecastRequestOption
import devices.weather.LandForecastType
import devices.weather.WeatherLocationOption
import selection.ResultListener
import ui.collection.collectionitems.CollectionItemModel
import ui.createNavigationHelper
import ui.map.download.DownloadStateListener
import ui.map.select.SelectedPoint
import ui.setVisibleOrElse
import ui.viewBindingDelegate

class WeatherForecastRequestOptionFragment
    : Fragment(R.layout.weather_forecast_request_option_fragment), ResultListener, DownloadStateListener {

    private val views by viewBindingDelegate(WeatherForecastRequestOptionFragmentBinding::bind)
    // Supplies the option being edited and the isFromMessenger flag, which decides how the screen
    // closes and whether the my-location row is shown.
    private val navArgsDelegate by navArgs<ForecastRequestOptionFragmentArgs>()

    private var currentScene: Scene? = null

    // The messenger flag doubles as the download state, so in that flow the toolbar finishes the
    // whole activity instead of navigating up.
    override fun isDownloading(): Boolean = navArgsDelegate.isFromMessenger

    // Any download update ends the activity, whichever scene is showing.
    override fun onDownloadUpdated() {
        closeScreen()
    }

    // The waypoint key is checked first, so if both keys are present the map point is ignored. If
    // neither key is present, or the parcelable reads back null, fixedLocation stays null and
    // nothing is returned.
    override fun onSelectionResult(result: Bundle) {
        var fixedLocation: WeatherLocationOption.Fixed? = null
        if (result.containsKey("KEY_SELECTED_WAYPOINT")) {
            result.getParcelable<CollectionItemModel>("KEY_SELECTED_WAYPOINT")?.let {
                fixedLocation = WeatherLocationOption.Fixed(
                    null,
                    it.position,
                    it.name,
                )
            }
        } else if (result.containsKey("KEY_SELECTED_POINT_FROM_MAP")) {
            result.getParcelable<SelectedPoint>("KEY_SELECTED_POINT_FROM_MAP")?.let {
                // The trailing true becomes fromMapPick, which bindLocationScene reads to activate
                // the map row rather than the waypoint row; the waypoint branch passes no fourth
                // argument.
                fixedLocation = WeatherLocationOption.Fixed(
                    null,
                    it.point,
                    it.label,
                    true,
                )
            }
        }

        fixedLocation?.let {
            // In the messenger flow the pick goes out as an activity result; otherwise it is
            // popped back as a Location option under the shared bundle key.
            if (navArgsDelegate.isFromMessenger) {
                returnResult(it)
            } else {
                createNavigationHelper().setResultAndPop(
                    createArguments(ForecastRequestOption.Location(it))
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val option = navArgsDelegate.option
        views.toolbar.setOnClickListener(::onToolbarClick)

        // Hiding my-location in the messenger flow leaves only waypoint and map, so every pick
        // there reaches returnResult as a Fixed location with coordinates.
        val shouldShowMyLocationOption = !navArgsDelegate.isFromMessenger
        // Any option not matched above falls back to the location scene with MyLocation
        // preselected; the Location wrapper is built only to read its location back out.
        val scene = when (option) {
            is ForecastRequestOption.Type -> createTypeScene(option.type)
            is ForecastRequestOption.Location -> createLocationScene(option.location, shouldShowMyLocationOption)
            is ForecastRequestOption.Marine -> createMarineScene(option.enabled)
            else -> createLocationScene(
                ForecastRequestOption.Location(WeatherLocationOption.MyLocation()).location,
                shouldShowMyLocationOption,
            )
        }

        currentScene = scene
        // Entering replaces the scene root's content with the scene's layout and then runs the
        // enter action that binds it.
        scene.enter()
    }

    private fun WeatherForecastRequestOptionFragmentBinding.getSceneRoot(): FrameLayout =
        forecastRequestOptionsSceneRoot

    private fun createTypeScene(type: LandForecastType): Scene {
        // getSceneForLayout hands back the same Scene for the same root and layout, so
        // setEnterAction here replaces any action set earlier.
        return Scene.getSceneForLayout(views.getSceneRoot(), R.layout.weather_forecast_request_option_type, requireContext())
            .apply {
                setEnterAction { bindTypeScene(this, type) }
            }
    }

    private fun createLocationScene(location: WeatherLocationOption, shouldUseMyLocation: Boolean): Scene {
        return Scene.getSceneForLayout(views.getSceneRoot(), R.layout.weather_forecast_request_option_location, requireContext())
            .apply {
                setEnterAction { bindLocationScene(this, location, shouldUseMyLocation) }
            }
    }

    private fun createMarineScene(enabled: Boolean): Scene {
        return Scene.getSceneForLayout(views.getSceneRoot(), R.layout.weather_forecast_request_option_marine, requireContext())
            .apply {
                setEnterAction { bindMarineScene(this, enabled) }
            }
    }

    private fun bindTypeScene(scene: Scene, type: LandForecastType) {
        views.toolbar.setTitle(R.string.label_weather_forecast_type)
        // After enter, the inflated layout is the scene root's only child, so index 0 is the view
        // to bind.
        val bindings = WeatherForecastRequestOptionTypeBinding.bind(scene.sceneRoot.getChildAt(0))
        bindings.forecastTypeBasic.isActivated = (type == LandForecastType.Basic)
        bindings.forecastTypePremium.isActivated = (type == LandForecastType.Premium)
        bindings.forecastTypeBasic.setOnClickListener(::onBasicTypeClick)
        bindings.forecastTypePremium.setOnClickListener(::onPremiumTypeClick)

        // Gap between each bullet and its text, converted to whole pixels for BulletSpan.
        val indent = resources.getDimension(R.dimen.bullet_point_gap_width).toInt()
        bindings.forecastTypeBasicInfo.text = SpannableStringBuilder().apply {
            // Each span runs from the length before an append to the length after it. If the first
            // string is 10 chars, appendLine makes the text 11 long, the first bullet covers 0..11
            // including the newline, and the second paragraph starts at 11.
            val detailAmountStart = length
            appendLine(getString(R.string.message_weather_forecast_type_basic_detail_amount))
            setSpan(BulletSpan(indent), detailAmountStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val daySummariesStart = length
            append(getString(R.string.message_weather_forecast_type_basic_day_summaries))
            setSpan(BulletSpan(indent), daySummariesStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        bindings.forecastTypePremiumInfo.text = SpannableStringBuilder().apply {
            val detailAmountStart = length
            appendLine(getString(R.string.message_weather_forecast_type_premium_detail_amount))
            setSpan(BulletSpan(indent), detailAmountStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val daySummariesStart = length
            append(getString(R.string.message_weather_forecast_type_premium_day_summaries))
            setSpan(BulletSpan(indent), daySummariesStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    // Returns Basic whichever type was set before, even if Basic was already active.
    private fun onBasicTypeClick(view: View) {
        createNavigationHelper().setResultAndPop(
            createArguments(option = ForecastRequestOption.Type(LandForecastType.Basic))
        )
    }

    private fun onPremiumTypeClick(view: View) {
        createNavigationHelper().setResultAndPop(
            createArguments(option = ForecastRequestOption.Type(LandForecastType.Premium))
        )
    }

    private fun bindLocationScene(scene: Scene, location: WeatherLocationOption, shouldUseMyLocation: Boolean) {
        views.toolbar.setTitle(R.string.label_weather_forecast_location)
        val bindings = WeatherForecastRequestOptionLocationBinding.bind(scene.sceneRoot.getChildAt(0))

        // Only one row is activated: Fixed locations count as map picks or waypoint picks by
        // fromMapPick, and other location kinds activate no row.
        if (location is WeatherLocationOption.MyLocation) {
            bindings.forecastLocationMyLocation.isActivated = true
        } else if (location is WeatherLocationOption.Fixed) {
            if (location.fromMapPick) {
                bindings.forecastLocationMap.isActivated = true
            } else {
                bindings.forecastLocationWaypoint.isActivated = true
            }
        }

        // setVisibleOrElse shows the row when shouldUseMyLocation is true and hides it otherwise.
        bindings.forecastLocationMyLocation.setVisibleOrElse(shouldUseMyLocation)
        bindings.forecastLocationMyLocation.setOnClickListener(::onMyLocationClick)
        bindings.forecastLocationWaypoint.setOnClickListener(::onWaypointClick)
        bindings.forecastLocationMap.setOnClickListener(::onMapClick)
    }

    private fun onMyLocationClick(view: View) {
        createNavigationHelper().setResultAndPop(
            createArguments(ForecastRequestOption.Location(WeatherLocationOption.MyLocation()))
        )
    }

    private fun onWaypointClick(view: View) {
        // Leaves this screen on the stack; the chosen waypoint comes back through
        // onSelectionResult.
        createNavigationHelper().navigateToDirections(WeatherNavigationActions.actionToSelectWaypoint())
    }

    private fun onMapClick(view: View) {
        // Same as the waypoint path, but the map picker's SelectedPoint arrives under the map key.
        createNavigationHelper().navigateToDirections(WeatherNavigationActions.actionToSelectFromMap())
    }

    private fun bindMarineScene(scene: Scene, enabled: Boolean) {
        views.toolbar.setTitle(R.string.label_weather_forecast_marine)
        val bindings = WeatherForecastRequestOptionMarineBinding.bind(scene.sceneRoot.getChildAt(0))
        // The two rows are activated as opposites, so exactly one shows as selected.
        bindings.forecastMarineEnabled.isActivated = enabled
        bindings.forecastMarineDisabled.isActivated = !enabled
        bindings.forecastMarineEnabled.setOnClickListener(::onMarineEnabledClick)
        bindings.forecastMarineDisabled.setOnClickListener(::onMarineDisabledClick)
    }

    private fun onMarineEnabledClick(view: View) {
        createNavigationHelper().setResultAndPop(
            createArguments(ForecastRequestOption.Marine(true))
        )
    }

    private fun onMarineDisabledClick(view: View) {
        createNavigationHelper().setResultAndPop(
            createArguments(ForecastRequestOption.Marine(false))
        )
    }

    private fun onToolbarClick(view: View) {
        // Same split as the messenger flag: finish the activity in that flow, pop one destination
        // otherwise.
        if (isDownloading()) {
            closeScreen()
        } else {
            createNavigationHelper().navigateUp()
        }
    }

    private fun closeScreen() {
        // Does nothing if the fragment is no longer attached to an activity.
        activity?.finish()
    }

    // Hands the chosen location back to the calling activity and closes it.
    private fun returnResult(location: WeatherLocationOption) {
        activity?.setResult(
            Activity.RESULT_OK,
            Intent().apply {
                // A non-Fixed location casts to null, so latitude, longitude and name are all
                // written as null.
                val fixedLocation = location as? WeatherLocationOption.Fixed
                putExtra("latitude", fixedLocation?.point?.latitude)
                putExtra("longitude", fixedLocation?.point?.longitude)
                putExtra("name", fixedLocation?.name)
            }
        )
        activity?.finish()
    }

    companion object {
        /**
         * The chosen option goes back to the cart under the key that its onFragmentResult reads.
         */
        fun createArguments(option: ForecastRequestOption) = Bundle().apply {
            // The bundle holds only this key; every pop-back result from this screen goes through
            // here.
            putParcelable("KEY_FORECAST_REQUEST_OPTION", option)
        }
    }
}
