/*
 * Feeds a RecyclerView with land forecast rows, marine forecast rows and day labels, and rebinds
 * only the parts of a row that changed. ForecastDiffCallback matches old and new items by time or
 * day and asks the item's diffFlags for a bit mask. ListAdapter hands that mask back as a payload,
 * bindHolderWithPayloads ORs the masks together, and each bind method updates only the views whose
 * bits are set; a full bind sets every bit. Clicks on forecast rows publish the row's time through
 * selections, and every committed non-empty list emits on initialLoads. Unit settings live in the
 * adapter, and changing them rebinds every row.
 */
package ui.devices.weather

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.WeatherDayLabelItemBinding
import com.garmin.android.apps.explore.databinding.WeatherLandForecastItemBinding
import com.garmin.android.apps.explore.databinding.WeatherMarineForecastItemBinding
import com.jakewharton.rxrelay2.PublishRelay
import devices.weather.LandForecastModel
import devices.weather.MarineForecastModel
import devices.weather.Degrees
import io.reactivex.Observable
import ui.devices.weather.WeatherForecastAdapter.ForecastItem
import ui.devices.weather.WeatherForecastAdapter.ForecastItem.DayLabel
import ui.devices.weather.WeatherForecastAdapter.ForecastItem.LandForecast
import ui.devices.weather.WeatherForecastAdapter.ForecastItem.MarineForecast
import ui.devices.weather.WeatherForecastViewHolder.DayLabelViewHolder
import ui.devices.weather.WeatherForecastViewHolder.LandForecastViewHolder
import ui.devices.weather.WeatherForecastViewHolder.MarineForecastViewHolder
import ui.settings.units.DistanceSystem
import ui.settings.units.WindSpeed
import app.settings2.WeatherUnitSettings
import java.util.Date
import java.util.TimeZone

class WeatherForecastAdapter(private val resources: Resources, private val formatter: WeatherValueFormatter) :
    ListAdapter<ForecastItem, WeatherForecastViewHolder>(ForecastDiffCallback()) {

    /**
     * Largest top margin pushed onto the land icon; bindLandForecast scales it down by the item's
     * percent.
     */
    private val temperatureMarginTopPx: Int = resources.getDimension(R.dimen.weather_temperature_part_max_margin_top).toInt()
    private val selectedElevation: Float = resources.getDimension(R.dimen.weather_selected_item_elevation)
    /**
     * Row clicks publish the clicked forecast's time here. A relay never sends error or complete,
     * so subscribers stay attached.
     */
    private val selectionRelay: PublishRelay<Date> = PublishRelay.create()
    /**
     * Gets one Unit for every committed list that has at least one item.
     */
    private val nonEmptyRelay: PublishRelay<Unit> = PublishRelay.create()
    /**
     * Defaults apply until setUnits is called; land temperature and wind, wave height and
     * visibility read it at bind time.
     */
    private var units: WeatherUnitSettings = WeatherUnitSettings()

    /**
     * hide() lets callers observe without being able to push values into the relay.
     */
    val selections: Observable<Date> = selectionRelay.hide()
    val initialLoads: Observable<Unit> = nonEmptyRelay.hide()

    /**
     * A full bind goes through the payload path with an empty list, which selects every flag.
     */
    override fun onBindViewHolder(viewHolder: WeatherForecastViewHolder, position: Int) =
            bindHolder(viewHolder, position)

    override fun onBindViewHolder(holder: WeatherForecastViewHolder, position: Int, payloads: List<Any>) =
            bindHolderWithPayloads(holder, position, payloads)

    /**
     * The sealed ForecastItem makes viewTypeOf exhaustive, so only the three view type constants
     * reach onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return viewTypeOf(item)
    }

    private fun viewTypeOf(item: ForecastItem): Int = when (item) {
        is LandForecast -> VIEW_TYPE_LAND_FORECAST
        is MarineForecast -> VIEW_TYPE_MARINE_FORECAST
        is DayLabel -> VIEW_TYPE_WEATHER_DAY_LABEL
    }

    /**
     * Units change the formatting of every row rather than any item's data, so the diff cannot see
     * the change. The whole set is invalidated, and an equal value is ignored to avoid a needless
     * full rebind.
     */
    fun setUnits(units: WeatherUnitSettings) {
        if (this.units != units) {
            this.units = units
            notifyDataSetChanged()
        }
    }

    /**
     * The else branch throws for any view type that viewTypeOf cannot produce.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeatherForecastViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            VIEW_TYPE_WEATHER_DAY_LABEL -> {
                val binding = WeatherDayLabelItemBinding.inflate(inflater, parent, false)
                DayLabelViewHolder(binding)
            }

            VIEW_TYPE_LAND_FORECAST -> {
                val binding = WeatherLandForecastItemBinding.inflate(inflater, parent, false)
                LandForecastViewHolder(binding)
            }

            VIEW_TYPE_MARINE_FORECAST -> {
                val binding = WeatherMarineForecastItemBinding.inflate(inflater, parent, false)
                MarineForecastViewHolder(binding)
            }

            else -> throw IllegalStateException()
        }
    }

    /**
     * Fires on every committed non-empty list, not only the first one, so a subscriber may see
     * several emissions.
     */
    override fun onCurrentListChanged(previousList: MutableList<ForecastItem>, currentList: MutableList<ForecastItem>) {
        super.onCurrentListChanged(previousList, currentList)

        if (currentList.isNotEmpty()) {
            nonEmptyRelay.accept(Unit)
        }
    }

    private fun bindHolder(holder: WeatherForecastViewHolder, position: Int) {
        return bindHolderWithPayloads(holder, position, emptyList())
    }

    /**
     * An empty payload list means a full bind and uses all bits. Otherwise the Int payloads are
     * ORed together, so several queued changes to one row merge. For example, land payloads 1 and
     * 4 give 5, which rebinds time and temperature. reduce needs at least one Int in the list; the
     * diff callback here only produces Int payloads.
     */
    private fun bindHolderWithPayloads(holder: WeatherForecastViewHolder, position: Int, rawPayloads: List<Any>) {
        val item = getItem(position)

        val payloads = if (rawPayloads.isEmpty()) {
            FORECAST_ALL_PAYLOAD
        } else {
            rawPayloads.filterIsInstance<Int>().reduce { acc, payload -> acc or payload }
        }

        // Item and holder kinds must match; if they don't, nothing is bound.
        if (item is LandForecast && holder is LandForecastViewHolder) {
            bindLandForecast(holder, item, payloads)
        } else if (item is MarineForecast && holder is MarineForecastViewHolder) {
            bindMarineForecast(holder, item, payloads)
        } else if (item is DayLabel && holder is DayLabelViewHolder) {
            bindDayLabel(holder, item, payloads)
        }
    }

    /**
     * Only the label bit matters here, and a full bind sets it.
     */
    private fun bindDayLabel(holder: DayLabelViewHolder, dayLabel: DayLabel, flags: Int) {
        if (flags.and(FORECAST_LABEL_FLAG) != 0) {
            holder.dayLabel.text = formatter.formatDate(dayLabel.day, dayLabel.timeZone)
        }
    }

    private fun bindLandForecast(holder: LandForecastViewHolder, item: LandForecast, flags: Int) {
        // The listener is reset on any non-zero rebind so that it captures the current item; a
        // zero mask leaves the whole row untouched.
        if (flags != 0) {
            holder.itemView.setOnClickListener { onLandItemClick(this, item, it) }
        }

        if (flags.and(FORECAST_TIME_FLAG) != 0) {
            holder.forecastTime.text = formatter.formatDateTime(item.model.time, item.model.timeZone)
        }

        if (flags.and(FORECAST_ICON_FLAG) != 0) {
            holder.forecastIcon.setImageResource(getConditionIconRes(item.model.icon))
        }

        // Percent moves the icon as well as the text, which is why diffFlags sets this bit when
        // only percent changes.
        if (flags.and(FORECAST_TEMPERATURE_FLAG) != 0) {
            holder.forecastTemperature.text = formatter.temperatureLabel(item.model.temperature, units.temperature)

            // Integer math gives a margin of zero at percent 100 and the full margin at 0. For
            // example, 40 px and percent 75 give 40 * 25 / 100 = 10 px. The params are assigned
            // back so the view lays itself out again.
            val lp = holder.forecastIcon.layoutParams as LinearLayout.LayoutParams
            lp.topMargin = temperatureMarginTopPx * (100 - item.percent) / 100
            holder.forecastIcon.layoutParams = lp
        }

        if (flags.and(FORECAST_WIND_SPEED_FLAG) != 0) {
            holder.forecastWind.text = formatter.formatWindSpeed(item.model.windSpeed, units.windSpeed)
        }

        if (flags.and(FORECAST_WIND_DIRECTION_FLAG) != 0) {
            holder.forecastWindDirection.text = formatDirection(item.model.windDirection)
        }

        if (flags.and(FORECAST_PRECIPITATION_CHANCE_FLAG) != 0) {
            holder.forecastPrecipitationChance.text = formatter.formatPercentage(item.model.precipitationChance)
        }

        // The selected state is shown two ways: the activated state for drawables and a raised
        // elevation.
        if (flags.and(FORECAST_SELECTED_FLAG) != 0) {
            holder.itemView.isActivated = item.selected
            holder.itemView.elevation = if (item.selected) selectedElevation else 0f
        }
    }

    /**
     * Only the model time leaves the adapter, and it is the key a subscriber uses to find the
     * selection.
     */
    private fun onLandItemClick(adapter: WeatherForecastAdapter, item: LandForecast, view: View) {
        adapter.selectionRelay.accept(item.model.time)
    }

    /**
     * Marine bits have their own meanings and overlap land bit values; this method is the only
     * reader of a marine mask.
     */
    private fun bindMarineForecast(holder: MarineForecastViewHolder, item: MarineForecast, flags: Int) {
        if (flags != 0) {
            holder.itemView.setOnClickListener { onMarineItemClick(this, item, it) }
        }

        if (flags.and(FORECAST_TIME_FLAG) != 0) {
            holder.forecastTime.text = formatter.formatDateTime(item.model.time, item.model.timeZone)
        }

        if (flags.and(FORECAST_WIND_FLAG) != 0) {
            holder.forecastWindDirection.text = formatDirection(item.model.windDirection)
            // Marine wind and gust are always shown in knots, whatever the wind unit setting is.
            holder.forecastWindSpeed.text = formatter.formatWindSpeed(item.model.windSpeed, WindSpeed.KNOTS)
            holder.forecastGustSpeed.text = formatter.formatWindSpeed(item.model.gustSpeed, WindSpeed.KNOTS)
        }

        if (flags.and(FORECAST_WIND_WAVE_FLAG) != 0) {
            holder.forecastWaveDirection.text = formatDirection(item.model.waveBearing)
            // Wave height uses the distance system as set, while visibility below is converted to
            // its nautical counterpart.
            holder.forecastWaveHeight.text = formatter.formatMeasureDistance(item.model.waveHeight, units.distanceSystem)
            holder.forecastWavePeriod.text = formatter.formatSeconds(item.model.wavePeriod)
        }

        if (flags.and(FORECAST_CURRENT_FLAG) != 0) {
            holder.forecastCurrentDirection.text = formatDirection(item.model.currentBearing)
            // Current speed is formatted as knots directly and ignores the unit settings.
            holder.forecastCurrentSpeed.text = formatter.knotsLabel(item.model.currentSpeed)
        }

        if (flags.and(FORECAST_VISIBILITY_FLAG) != 0) {
            holder.forecastVisibility.text = formatter.formatMeasureDistance(item.model.visibility, units.distanceSystem.toNauticalDistance())
        }

        if (flags.and(FORECAST_SELECTED_FLAG) != 0) {
            holder.itemView.isActivated = item.selected
            holder.itemView.elevation = if (item.selected) selectedElevation else 0f
        }
    }

    private fun onMarineItemClick(adapter: WeatherForecastAdapter, item: MarineForecast, view: View) {
        adapter.selectionRelay.accept(item.model.time)
    }

    /**
     * The formatter returns a string resource id, which is resolved here; a null direction is
     * passed through unchanged.
     */
    private fun formatDirection(direction: Degrees?): String = resources.getString(formatter.windDirectionLabel(direction))

    // Maps land distance systems to their nautical counterparts; others are kept.
    private fun DistanceSystem.toNauticalDistance(): DistanceSystem = when (this) {
        DistanceSystem.METRIC -> DistanceSystem.NAUTICAL
        DistanceSystem.US -> DistanceSystem.NAUTICAL_US
        else -> this
    }

    /**
     * Forecast rows are the same item when their times are equal, and labels when their days are
     * equal. Items of different kinds fall back to data class equality, which is false across
     * classes, so a row never turns into a row of another kind.
     */
    class ForecastDiffCallback : DiffUtil.ItemCallback<ForecastItem>() {
        override fun areItemsTheSame(oldItem: ForecastItem, newItem: ForecastItem): Boolean = when {
            oldItem is LandForecast && newItem is LandForecast -> oldItem.model.time == newItem.model.time
            oldItem is MarineForecast && newItem is MarineForecast -> oldItem.model.time == newItem.model.time
            oldItem is DayLabel && newItem is DayLabel -> oldItem.day == newItem.day
            else -> oldItem == newItem
        }

        /**
         * Data class equality covers the model, percent and selected, so a change in any of them
         * triggers getChangePayload.
         */
        override fun areContentsTheSame(oldItem: ForecastItem, newItem: ForecastItem): Boolean = oldItem == newItem

        /**
         * Called only for items that are the same but whose contents differ. Day labels and any
         * unmatched pair get the all-bits payload, which means a full rebind.
         */
        override fun getChangePayload(oldItem: ForecastItem, newItem: ForecastItem): Any? = when {
            oldItem is LandForecast && newItem is LandForecast -> oldItem.diffFlags(newItem)
            oldItem is MarineForecast && newItem is MarineForecast -> oldItem.diffFlags(newItem)
            else -> FORECAST_ALL_PAYLOAD
        }
    }

    sealed class ForecastItem {
        data class LandForecast(val model: LandForecastModel, val percent: Int, val selected: Boolean) : ForecastItem() {
            /**
             * Builds the land mask field by field. Items only count as the same when their times
             * are equal, so the time bit is normally clear here. A model change outside these
             * fields gives 0, and the row is then not touched at all.
             */
            fun diffFlags(newItem: LandForecast): Int {
                var flags = 0

                if (model.time != newItem.model.time) {
                    flags = flags.or(FORECAST_TIME_FLAG)
                }

                if (model.icon != newItem.model.icon) {
                    flags = flags.or(FORECAST_ICON_FLAG)
                }

                if (model.temperature != newItem.model.temperature || percent != newItem.percent) {
                    flags = flags.or(FORECAST_TEMPERATURE_FLAG)
                }

                if (model.windSpeed != newItem.model.windSpeed) {
                    flags = flags.or(FORECAST_WIND_SPEED_FLAG)
                }

                if (model.windDirection != newItem.model.windDirection) {
                    flags = flags.or(FORECAST_WIND_DIRECTION_FLAG)
                }

                if (model.precipitationChance != newItem.model.precipitationChance) {
                    flags = flags.or(FORECAST_PRECIPITATION_CHANCE_FLAG)
                }

                if (selected != newItem.selected) {
                    flags = flags.or(FORECAST_SELECTED_FLAG)
                }

                return flags
            }

            /**
             * Replaces the data class toString with a short form. A null temperature prints as
             * "null" through the format conversion.
             */
            override fun toString(): String =
                String.format(
                    "LandForecast(time=%d, icon=%s, temperature=%.2f)",
                    model.time.time,
                    model.icon,
                    model.temperature?.value
                )

            companion object
        }

        data class MarineForecast(val model: MarineForecastModel, val selected: Boolean) : ForecastItem() {
            fun diffFlags(newItem: MarineForecast): Int {
                var flags = 0

                // Direction, speed and gust are bound together, so a change in any of them sets
                // the single wind bit.
                val windUnchanged = model.windDirection == newItem.model.windDirection &&
                        model.windSpeed == newItem.model.windSpeed &&
                        model.gustSpeed == newItem.model.gustSpeed

                if (!windUnchanged) {
                    flags = flags.or(FORECAST_WIND_FLAG)
                }

                val hasTimeChanged = model.time != newItem.model.time
                if (hasTimeChanged) {
                    flags = flags.or(FORECAST_TIME_FLAG)
                }

                // Bearing, height and period share the wave bit, for the same reason.
                val hasWavesChanged = model.waveBearing != newItem.model.waveBearing ||
                        model.waveHeight != newItem.model.waveHeight ||
                        model.wavePeriod != newItem.model.wavePeriod

                if (hasWavesChanged) {
                    flags = flags.or(FORECAST_WIND_WAVE_FLAG)
                }

                val hasCurrentChanged = model.currentBearing != newItem.model.currentBearing ||
                        model.currentSpeed != newItem.model.currentSpeed

                if (hasCurrentChanged) {
                    flags = flags.or(FORECAST_CURRENT_FLAG)
                }

                if (model.visibility != newItem.model.visibility) {
                    flags = flags.or(FORECAST_VISIBILITY_FLAG)
                }

                if (selected != newItem.selected) {
                    flags = flags.or(FORECAST_SELECTED_FLAG)
                }

                return flags
            }

            /**
             * Same short form as the land item; null wind values print as "null".
             */
            override fun toString(): String =
                String.format(
                    "MarineForecast(time=%d, wind speed=%.2f, wind direction=%d)",
                    model.time.time,
                    model.windSpeed?.metersPerSecond,
                    model.windDirection?.value
                )

            companion object
        }

        /**
         * timeZone may be null and is handed to formatDate as it is.
         */
        data class DayLabel(val day: Date, val timeZone: TimeZone?) : ForecastItem() {
            override fun toString(): String =
                String.format("DayLabel(time=%d, time zone=%s)", day.time, timeZone?.id)

            companion object
        }
    }

    companion object {
        /**
         * Land bits are time 0, icon 1, temperature 2, wind speed 3, wind direction 4,
         * precipitation 5 and selected 6. Marine bits are time 0, wind 2, waves 3, current 4,
         * visibility 5 and selected 6. Equal values across the two kinds are fine because each
         * mask is read only by its own bind method.
         */
        const val FORECAST_WIND_SPEED_FLAG: Int = 1 shl 3
        const val FORECAST_WIND_DIRECTION_FLAG: Int = 1 shl 4
        const val FORECAST_PRECIPITATION_CHANCE_FLAG: Int = 1 shl 5
        private const val FORECAST_WIND_FLAG: Int = 1 shl 2
        private const val FORECAST_WIND_WAVE_FLAG: Int = 1 shl 3
        private const val FORECAST_CURRENT_FLAG: Int = 1 shl 4
        private const val FORECAST_VISIBILITY_FLAG: Int = 1 shl 5

        /**
         * Day labels read only bit 0, which is the same value as the time bit.
         */
        private const val FORECAST_LABEL_FLAG: Int = 1 shl 0
        private const val FORECAST_TIME_FLAG: Int = 1 shl 0
        private const val FORECAST_ICON_FLAG: Int = 1 shl 1
        private const val FORECAST_TEMPERATURE_FLAG: Int = 1 shl 2
        private const val FORECAST_SELECTED_FLAG: Int = 1 shl 6

        // All bits set: every part of the item is rebound.
        private const val FORECAST_ALL_PAYLOAD: Int = -1

        /**
         * The values only need to be distinct from each other.
         */
        private const val VIEW_TYPE_LAND_FORECAST = 0
        private const val VIEW_TYPE_MARINE_FORECAST = 2
        private const val VIEW_TYPE_WEATHER_DAY_LABEL = 3

        // True for every holder except a day label.
        fun isForecastHolder(viewHolder: RecyclerView.ViewHolder): Boolean = viewHolder !is DayLabelViewHolder
    }
}
