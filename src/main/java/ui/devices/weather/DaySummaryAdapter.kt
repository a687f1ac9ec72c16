/*
 * Binds day-summary items to forecast rows, formatting each value through the given
 * WeatherValueFormatter and the current units. A submitted list is diffed by DiffCallback, and
 * listChanges() fires once the new list has become the current one. Each bound row sends its day's
 * time through clicks() when tapped. setUnits rebinds every row, but only when the units really
 * differ. Every item must be a DaySummaryItem, because both binding and diffing cast to it.
 */
package ui.devices.weather

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.settings2.WeatherUnitSettings
import com.garmin.android.apps.explore.databinding.WeatherDaySummaryItemBinding
import com.jakewharton.rxrelay2.PublishRelay
import devices.weather.DaySummaryModel
import devices.weather.Millimeter
import devices.weather.Percentage
import io.reactivex.Observable
import java.util.Date
import ui.devices.weather.DaySummaryViewHolder.DaySummaryItemViewHolder

/** The day summaries of a land forecast, one row a day; a click reports the day's time. */
class DaySummaryAdapter(private val formatter: WeatherValueFormatter) :
    ListAdapter<DaySummaryAdapter.Item, DaySummaryViewHolder>(DiffCallback()) {

    /**
     * A PublishRelay replays nothing, so subscribers receive only the clicks that happen after
     * they subscribe.
     */
    private val clickRelay: PublishRelay<Date> = PublishRelay.create()
    /**
     * Emits Unit after each list commit, so observers can act on rows that already reflect the new
     * list.
     */
    private val listChangeRelay: PublishRelay<Unit> = PublishRelay.create()
    /**
     * Default units apply until setUnits is first called.
     */
    private var units: WeatherUnitSettings = WeatherUnitSettings()

    /**
     * hide() returns a plain Observable, so callers can observe clicks but cannot push values into
     * the relay.
     */
    fun clicks(): Observable<Date> = clickRelay.hide()

    fun listChanges(): Observable<Unit> = listChangeRelay.hide()

    /**
     * The units change every row's text while the items stay equal, so a diff would rebind
     * nothing; the whole set is rebound instead.
     */
    fun setUnits(units: WeatherUnitSettings) {
        if (this.units != units) {
            this.units = units
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DaySummaryViewHolder =
        DaySummaryItemViewHolder(WeatherDaySummaryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onCurrentListChanged(previousList: MutableList<Item>, currentList: MutableList<Item>) {
        super.onCurrentListChanged(previousList, currentList)
        listChangeRelay.accept(Unit)
    }

    /**
     * Every view's state is set on each bind, because rows are recycled between days.
     */
    override fun onBindViewHolder(holder: DaySummaryViewHolder, position: Int) {
        val item = getItem(position) as Item.DaySummaryItem
        val model = item.model
        val row = holder as DaySummaryItemViewHolder
        // The listener captures this day's time; binding a recycled row replaces it.
        row.itemView.setOnClickListener { clickRelay.accept(model.time) }
        row.itemView.isActivated = item.selected
        row.dayLabel.text = formatter.formatDate(model.time, model.timeZone)
        row.daySummaryConditionIcon.setImageResource(getConditionIconRes(model.icon))
        row.daySummaryHigh.text = formatter.temperatureLabel(model.highTemperature, units.temperature)
        row.daySummaryLow.text = formatter.temperatureLabel(model.lowTemperature, units.temperature)
        val section = item.precipitation
        // Visible shows the precipitation views, Blank keeps their space but hides them, and
        // Hidden removes their space.
        val visibility = when (section) {
            is Item.PrecipitationSection.Visible -> View.VISIBLE
            Item.PrecipitationSection.Blank -> View.INVISIBLE
            Item.PrecipitationSection.Hidden -> View.GONE
        }
        // All three precipitation views share one visibility, so no view keeps a state left over
        // from a recycled row.
        listOf(row.daySummaryPrecipitationIcon, row.daySummaryPrecipitationPercentage, row.daySummaryAmount)
            .forEach { it.visibility = visibility }
        // Only a Visible section fills the texts; in Blank or Hidden rows any old text stays
        // hidden.
        if (section is Item.PrecipitationSection.Visible) {
            row.daySummaryPrecipitationIcon.setImageResource(getPrecipitationIconRes(section.type))
            row.daySummaryPrecipitationIcon.contentDescription =
                row.itemView.resources.getString(getPrecipitationLabelRes(section.type))
            row.daySummaryPrecipitationPercentage.text = formatter.formatPercentage(section.chance)
            // Snow is an amount of snow; rain and sleet are a precipitation depth.
            row.daySummaryAmount.text = if (section.type == Item.PrecipitationSection.Type.SNOW) {
                formatter.formatSnowDepth(section.amount, units.distanceSystem)
            } else {
                formatter.formatPrecipitation(section.amount, units.distanceSystem)
            }
        }
    }

    /**
     * Rows are matched by the day's time. A day whose selection or precipitation changed is
     * updated in place, because areContentsTheSame uses data-class equality over all of an item's
     * fields.
     */
    class DiffCallback : DiffUtil.ItemCallback<Item>() {
        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean =
            (oldItem as Item.DaySummaryItem).model.time == (newItem as Item.DaySummaryItem).model.time

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean = oldItem == newItem
    }

    sealed class Item {
        data class DaySummaryItem(
            val model: DaySummaryModel,
            val selected: Boolean,
            val precipitation: PrecipitationSection,
            val isPast: Boolean = false,
        ) : Item()

        /** A day's precipitation; Blank keeps its room when another day shows some, Hidden doesn't. */
        sealed class PrecipitationSection {
            /**
             * The amount and chance may be null; both are passed to the formatter as they are.
             */
            data class Visible(val type: Type, val amount: Millimeter?, val chance: Percentage?) : PrecipitationSection()
            object Blank : PrecipitationSection()
            object Hidden : PrecipitationSection()

            /**
             * Picks the icon, its content description, and whether the amount is formatted as snow
             * depth or as precipitation.
             */
            enum class Type { RAIN, SNOW, SLEET }
        }
    }
}
