/*
 * Holds a RecyclerView view holder for one day's weather summary row, modelled as a sealed
 * hierarchy with a single subclass.
 */
package ui.devices.weather

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.WeatherDaySummaryItemBinding

sealed class DaySummaryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    class DaySummaryItemViewHolder(binding: WeatherDaySummaryItemBinding) : DaySummaryViewHolder(binding.root) {
        /**
         * Each field caches a view from the binding at construction, so binding code can set the
         * row's label, icons and values directly.
         */
        val dayLabel = binding.dayLabel
        val daySummaryConditionIcon = binding.daySummaryConditionIcon
        val daySummaryHigh = binding.daySummaryHigh
        val daySummaryLow = binding.daySummaryLow
        val daySummaryPrecipitationPercentage = binding.daySummaryPrecipitationPercentage
        val daySummaryAmount = binding.daySummaryAmount
        val daySummaryPrecipitationIcon = binding.daySummaryPrecipitationIcon
    }
}
