/*
 * Shows Wi-Fi networks in a RecyclerView and passes row taps to a NetworkListHandler. Being a
 * ListAdapter, it takes whole lists and uses Diff to compute row changes: rows are matched by
 * network name and redrawn when the items differ by equals. Each row shows the name and shows a
 * lock icon only for networks whose security is not None.
 */
package com.garmin.realtimesettings.app.features.wifi.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.features.wifi.model.WifiNetwork
import com.garmin.realtimesettings.app.features.wifi.model.WifiSecurityType

class NetworkListAdapter(
    context: Context,
    private val handler: NetworkListHandler
) : ListAdapter<WifiNetwork, NetworkListAdapter.ViewHolder>(Diff()) {

    private val inflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindTo(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(inflater.inflate(
            R.layout.rts_wifi_network_row, parent, false))
    }

    interface NetworkListHandler {
        fun onNetworkPressed(network: WifiNetwork)
    }

    /**
     * It is inner so that it can reach the adapter's getItem and handler.
     */
    inner class ViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {
        private val name = containerView.findViewById<TextView>(R.id.wifi_network_row_name)
        private val lockImage = containerView.findViewById<View>(R.id.wifi_network_row_lock_image)

        init {
            containerView.setOnClickListener {
                // The position is read when the tap happens rather than at bind time, because rows
                // can move after diffing. It is NO_POSITION while the row is being removed or
                // updated, and such taps are ignored.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val item = getItem(position)
                    handler.onNetworkPressed(item)
                }
            }
        }

        fun bindTo(position: Int) {
            val item = getItem(position)
            this.name.text = item.name
            // GONE also frees the icon's layout space for open networks.
            this.lockImage.visibility =
                if (item.security == WifiSecurityType.None) View.GONE else View.VISIBLE
        }
    }

    /**
     * Two networks with the same name count as the same row. An update to an item with that name
     * is animated as a change, not as a removal and insertion.
     */
    class Diff : DiffUtil.ItemCallback<WifiNetwork>() {

        // Networks are identified by their name.
        override fun areItemsTheSame(oldItem: WifiNetwork, newItem: WifiNetwork): Boolean =
            oldItem.name == newItem.name

        override fun areContentsTheSame(oldItem: WifiNetwork, newItem: WifiNetwork): Boolean =
            oldItem == newItem

    }

}
