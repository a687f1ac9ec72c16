/*
 * Shows weather locations in a RecyclerView and reports user actions as LocationEvent values on
 * events. List changes are diffed by LocationDiffCallback, whose payload bitmasks reach
 * bindItemWithPayloads. That method passes them as flags to bindLocationItem, so only the changed
 * view groups are rewritten, while a full bind uses -1 to rewrite all of them. Row clicks, popup
 * menu choices and a change of the first row's location are all pushed into one private subject,
 * which subscribers see only through events.
 */
package ui.devices.weather

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.WeatherLocationItemBinding
import com.garmin.explore.devicedefs.smart.Weather
import devices.weather.LandForecastType
import devices.weather.isBasicForecastType
import devices.weather.isPaidForecastType
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Date
import ui.clearCompoundDrawables
import ui.devices.weather.LocationEvent.DeleteLocationEvent
import ui.devices.weather.LocationEvent.ExitEvent
import ui.devices.weather.LocationEvent.ClickLocationEvent
import ui.devices.weather.LocationEvent.UpdateLocationEvent
import ui.devices.weather.LocationListItem.Location
import ui.devices.weather.LocationListItem.Location.Companion.DIFF_DISTANCE_BIT
import ui.devices.weather.LocationListItem.Location.Companion.DIFF_FCST_DAMAGE_BIT
import ui.devices.weather.LocationListItem.Location.Companion.DIFF_FCST_TYPE_BIT
import ui.devices.weather.LocationListItem.Location.Companion.DIFF_NAME_BIT
import ui.devices.weather.LocationViewHolder.ItemViewHolder
import ui.setCompoundDrawableIcon
import ui.stringformat.DateFormatter

class WeatherLocationAdapter(
    val resources: Resources,
    val dateFormatter: DateFormatter
) : ListAdapter<LocationListItem, LocationViewHolder>(LocationDiffCallback()) {

    /**
     * Sole source of events; as a PublishSubject it drops anything emitted before a subscriber
     * attaches.
     */
    private val eventSubject: PublishSubject<LocationEvent> = PublishSubject.create()

    /**
     * hide() keeps subscribers from casting back to the subject and emitting events of their own.
     */
    val events: Observable<LocationEvent> = eventSubject.hide()

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int, payloads: MutableList<Any>) {
        bindItemWithPayloads(holder, position, payloads)
    }

    override fun getItemViewType(position: Int): Int {
        return viewTypeOf(getItem(position))
    }

    fun bindLocationItem(holder: ItemViewHolder, item: Location, flags: Int) {
        // Listeners are reset on every partial bind because their lambdas capture item; without
        // this, the menu would still use the previous item's state after an update.
        if (flags != 0) {
            holder.itemContainer.setOnClickListener { eventSubject.onNext(ClickLocationEvent(item.uuid)) }
            holder.actionButton.setOnClickListener { showLocationMenu(it, item) }
        }
        if (DIFF_NAME_BIT and flags != 0) holder.nameText.text = item.name
        if (DIFF_DISTANCE_BIT and flags != 0) {
            // An empty or null distance hides the view rather than leaving a blank line.
            holder.distanceText.isVisible = !item.distance.isNullOrEmpty()
            holder.distanceText.text = item.distance
        }
        if (DIFF_FCST_TYPE_BIT and flags != 0) {
            // Basic and Premium each pick a label with or without marine; any other type,
            // including null, gives no label and hides the details text.
            val forecastTypeStringRes = when (item.landForecastType) {
                LandForecastType.Basic -> if (item.marineEnabled) {
                    R.string.label_weather_forecast_basic_with_marine
                } else {
                    R.string.label_weather_forecast_type_basic
                }
                LandForecastType.Premium -> if (item.marineEnabled) {
                    R.string.label_weather_forecast_premium_with_marine
                } else {
                    R.string.label_weather_forecast_type_premium
                }
                else -> null
            }
            val forecastType = forecastTypeStringRes?.let { resources.getString(it) } ?: ""
            holder.detailsText.text = forecastType
            holder.detailsText.isVisible = forecastType.isNotEmpty()
        }
        if (DIFF_FCST_DAMAGE_BIT and flags != 0) {
            // Both statuses are checked together, and a null status counts as an absent forecast
            // that every check below skips.
            val statuses = listOf(
                item.landForecastStatus,
                item.marineForecastStatus
            )
            val noForecastsAvailable = statuses.none { it != null }
            // all() is true on an empty list, but the branch using this value is reached only
            // after noForecastsAvailable has been ruled out.
            val allForecastsComplete = statuses
                .filterNotNull()
                .all { it == Weather.Forecast.ForecastStatus.Ready }
            val hasFailedForecasts = statuses
                .filterNotNull()
                .any { it is Weather.Forecast.ForecastStatus.Error }
            val hasPaidForecasts = statuses
                .filterNotNull()
                .any { it.isPaidForecastType() }
            val hasBasicForecasts = statuses
                .filterNotNull()
                .any { it.isBasicForecastType() }
            val hasForecasts = hasPaidForecasts || hasBasicForecasts

            // Show the forecast time or status information, depending on what we have
            if (noForecastsAvailable) {
                holder.statusMessageText.setText(R.string.label_no_forecast)
                holder.statusMessageText.clearCompoundDrawables()
            } else if (allForecastsComplete) {
                // A time after now shows as now. A null displayTime leaves the text null.
                val displayTime = item.displayTime?.let { it.coerceAtMost(Date()).let { date -> dateFormatter.format(date) } }
                holder.statusMessageText.text = displayTime
                holder.statusMessageText.setCompoundDrawableIcon(
                    R.drawable.ic_access_time_black_24dp,
                    R.color.inactive_icon_tint,
                    R.dimen.weather_status_icon_size
                )
            } else if (hasFailedForecasts) {
                // Reached only when some present status is not Ready; with land Ready and marine
                // Error, this branch shows the failure.
                holder.statusMessageText.setText(R.string.label_forecast_request_failed)
                holder.statusMessageText.setCompoundDrawableIcon(
                    R.drawable.ic_forecast_failed_warning,
                    R.color.inactive_icon_tint,
                    R.dimen.weather_status_icon_size
                )
            } else if (hasForecasts) {
                // Basic takes precedence over paid when both kinds are pending.
                holder.statusMessageText.text =
                    if (hasBasicForecasts) resources.getString(R.string.label_waiting_for_response)
                    else if (hasPaidForecasts) resources.getString(R.string.label_sending_request)
                    else null
                holder.statusMessageText.clearCompoundDrawables()
            }
            // The text stays visible except when every present forecast is Ready and displayTime
            // is null, which would leave it empty.
            holder.statusMessageText.isVisible = noForecastsAvailable ||
                !allForecastsComplete || item.displayTime != null

            // Pending forecasts show the spinner while the device is connected and the status icon
            // when it is disconnected; the menu button appears only with nothing pending and at
            // least one menu action available.
            holder.progressBar.isVisible = hasForecasts && !item.deviceDisconnected
            holder.statusIcon.isVisible = hasForecasts && item.deviceDisconnected
            holder.actionButton.isVisible = !hasForecasts && locationMenuState(item).actionable
        }
    }

    override fun onCurrentListChanged(previousList: MutableList<LocationListItem>, currentList: MutableList<LocationListItem>) {
        super.onCurrentListChanged(previousList, currentList)
        // If either list is empty the check stops; otherwise ExitEvent is sent whenever the first
        // row's uuid differs from before.
        val curItem = currentList.firstOrNull() as? Location ?: return
        val prevItem = previousList.firstOrNull() as? Location ?: return
        if (prevItem.uuid != curItem.uuid) {
            eventSubject.onNext(ExitEvent)
        }
    }

    fun viewTypeOf(item: LocationListItem): Int {
        return when (item) {
            is Location -> VIEW_TYPE_LOCATION
        }
    }

    fun bindItem(holder: LocationViewHolder, position: Int) {
        bindItemWithPayloads(holder, position, emptyList())
    }

    fun bindItemWithPayloads(holder: LocationViewHolder, position: Int, payloads: List<Any>) {
        val item = getItem(position)
        // No payloads means a full bind, and -1 sets every bit; queued payloads are ORed, so masks
        // 1 and 8 rebind both name and status as 9.
        val flags = when {
            payloads.isEmpty() -> -1
            else -> payloads.filterIsInstance<Int>().reduce(Int::or)
        }
        when (item) {
            is Location -> {
                if (holder is ItemViewHolder) bindLocationItem(holder, item, flags)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // viewTypeOf only ever produces VIEW_TYPE_LOCATION, so any other type throws.
        when (viewType) {
            VIEW_TYPE_LOCATION -> {
                val holder = WeatherLocationItemBinding.inflate(layoutInflater, parent, false)
                return ItemViewHolder(holder)
            }
            else -> throw IllegalStateException()
        }
    }

    fun locationMenuState(item: Location): LocationMenuState {
        // Update needs a known land forecast type; delete is offered for every location except the
        // one marked isMyLocation.
        return LocationMenuState(item.landForecastType != null, !item.isMyLocation)
    }

    fun showLocationMenu(view: View, item: Location) {
        val popup = PopupMenu(view.context, view)
        popup.inflate(R.menu.weather_location_menu)
        val menuState = locationMenuState(item)
        val menu = popup.menu
        menu.findItem(R.id.deleteLocation)?.isVisible = menuState.removable
        menu.findItem(R.id.updateLocation)?.isVisible = menuState.forecastAvailable
        // Returning true marks every click as handled, including ids other than these two, which
        // emit nothing.
        popup.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.deleteLocation -> eventSubject.onNext(DeleteLocationEvent(item.uuid))
                R.id.updateLocation -> eventSubject.onNext(UpdateLocationEvent(item.uuid))
            }
            true
        }
        popup.show()
    }

    companion object {
        const val VIEW_TYPE_LOCATION = 0
    }

}
