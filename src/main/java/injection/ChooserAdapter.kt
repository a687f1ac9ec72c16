/*
 * Shows a list of navigation apps and fills each row from the controller's app info for that row's
 * package name. Tapping a row sends that package name to the controller, together with the point,
 * its identifier and the optional label. Those three values are fixed when the adapter is built.
 * Rows are bound by position from the submitted list.
 */
package injection

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.garmin.android.apps.explore.databinding.ExternalNavigationChooserItemBinding

import externalnavigation.ExternalNavigationController

import geomath.GeoPoint2d

/**
 * Every row launches toward the same destination, because the uuid, point and label are held for
 * the adapter's whole lifetime.
 */
internal class ChooserAdapter(
    private val externalNavigationController: ExternalNavigationController,
    private val uuid: String,
    private val point: GeoPoint2d,
    private val label: String?,
) : ListAdapter<ChooserItem, ChooserItemViewHolder>(ChooserDiffCallback()) {

    override fun onBindViewHolder(holder: ChooserItemViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooserItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val binding = ExternalNavigationChooserItemBinding.inflate(inflater, parent, false)

        return ChooserItemViewHolder(binding)
    }

    /**
     * When findAppInfo returns null for a package, the method returns before setting that row's
     * icon, label or click listener.
     */
    private fun bindItem(holder: ChooserItemViewHolder, position: Int) {
        val next = getItem(position)

        val info = externalNavigationController.findAppInfo(next.packageName) ?: return
        holder.icon.setImageDrawable(info.icon)
        holder.label.text = info.label
        // The listener captures this row's item, so a tap launches the package that was bound
        // here.
        holder.binding.root.setOnClickListener { onItemClick(it, next) }
    }

    /**
     * The view's context is passed only if it is an Activity; otherwise launchApp receives null.
     */
    private fun onItemClick(view: View, next: ChooserItem) {
        externalNavigationController.launchApp(
            (view.context as? Activity),
            next.packageName,
            uuid,
            point,
            label,
            false
        )
    }
}
