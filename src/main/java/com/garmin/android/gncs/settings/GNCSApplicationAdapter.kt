/*
 * Builds each settings row in getView: a newly inflated row gets the switch drawables, tints and
 * typeface once, and every call binds the item at that position. Flipping the switch, or tapping
 * the row, updates the item, stores the choice through GNCSSettings and then tells the
 * ItemCallback. setEnabled changes one flag that every later bind reads, so the rows must be bound
 * again, which it triggers itself.
 */
package com.garmin.android.gncs.settings

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.SwitchCompat

import com.garmin.android.gncs.GNCSApplicationInfo
import com.garmin.android.gncs.R

/**
 * The apps of the opt-out settings, one row each: icon, name and a switch that turns the app's
 * notifications on or off ([GNCSSettings]). A style value of 0 (or no typeface) keeps the row
 * layout's look; while the adapter is disabled the rows can't be toggled and show the disabled
 * text colour.
 */
class GNCSApplicationAdapter(
    activity: Activity,
    private val callback: ItemCallback,
    private val textColor: Int,
    private val disabledTextColor: Int,
    private val switchThumbResourceId: Int,
    private val switchTrackResourceId: Int,
    private val switchThumbTintId: Int,
    private val switchTrackTintId: Int,
    private val typeface: Typeface?
) : ArrayAdapter<AppInfo>(activity, R.layout.gncs_application_item) {

    /** Told after the user turned an app on or off. */
    interface ItemCallback {
        fun onItemStateChanged()
    }

    private var enabled = true

    /**
     * The name's colours as the layout defines them, taken from a freshly inflated row before any
     * setTextColor; used whenever the chosen colour is 0.
     */
    private var layoutTextColors: ColorStateList? = null

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Styling happens only when inflating, since a recycled convertView already carries it.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.gncs_application_item, parent, false).also { row ->
            row.findViewById<SwitchCompat>(R.id.application_switch).apply {
                if (switchThumbResourceId != 0) setThumbResource(switchThumbResourceId)
                if (switchTrackResourceId != 0) setTrackResource(switchTrackResourceId)
                if (switchThumbTintId != 0) thumbTintList = AppCompatResources.getColorStateList(context, switchThumbTintId)
                if (switchTrackTintId != 0) trackTintList = AppCompatResources.getColorStateList(context, switchTrackTintId)
            }
            typeface?.let { row.findViewById<TextView>(R.id.application_name).typeface = it }
            layoutTextColors = row.findViewById<TextView>(R.id.application_name).textColors
        }
        // A missing item leaves the row as it is, showing whatever it showed last.
        val appInfo = getItem(position) ?: return view
        view.findViewById<ImageView>(R.id.application_icon).setImageDrawable(appInfo.icon)
        view.findViewById<TextView>(R.id.application_name).apply {
            text = appInfo.displayName
            val color = if (enabled) textColor else disabledTextColor
            // For example, a disabled adapter with disabledTextColor 0 restores the layout's
            // colours, which undoes a colour set while the row showed another state.
            if (color != 0) setTextColor(color) else layoutTextColors?.let { setTextColor(it) }
        }
        val switch = view.findViewById<SwitchCompat>(R.id.application_switch)
        // The old listener belongs to whichever item this row showed before; clearing it first
        // keeps setting isChecked from saving that item's state.
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = appInfo.enabled
        switch.isEnabled = enabled
        switch.setOnCheckedChangeListener { _, isChecked ->
            appInfo.enabled = isChecked
            GNCSSettings.getInstance().save(GNCSApplicationInfo(appInfo.packageName, isChecked))
            callback.onItemStateChanged()
        }
        view.isEnabled = enabled
        // The row click goes through toggle so it runs the same listener, saving the choice and
        // calling back.
        view.setOnClickListener { if (enabled) switch.toggle() }
        return view
    }
}
