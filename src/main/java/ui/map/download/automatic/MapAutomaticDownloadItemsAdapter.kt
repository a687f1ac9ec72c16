/*
 * Shows the automatic download sheet's map rows from a list that submitItems replaces as a whole.
 * Each bind fills a row from one MapDownloadItemInfo. Clicks go back through eventCallback:
 * Primary for the download button, Secondary for the cancel view.
 */
package ui.map.download.automatic

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.mapdownload.FileSizes
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.MapAutoDownloadItemBinding

/**
 * The automatic download sheet's map rows. A map not started shows its download button
 * ([Event.Primary]); a started one shows its progress and a cancel button ([Event.Secondary]).
 */
class MapAutomaticDownloadItemsAdapter(
    private val context: Context,
    private val resources: Resources,
    private val eventCallback: (Event) -> Unit,
) : RecyclerView.Adapter<MapAutomaticDownloadItemViewHolder>() {

    /**
     * Both events carry the row's item, so the callback needs no position.
     */
    sealed class Event {
        abstract val value: MapDownloadItemInfo

        data class Primary(override val value: MapDownloadItemInfo) : Event()

        data class Secondary(override val value: MapDownloadItemInfo) : Event()
    }

    private var items: List<MapDownloadItemInfo> = emptyList()

    fun submitItems(newItems: List<MapDownloadItemInfo>) {
        items = newItems
        // Every row is rebound, because no per-row change is worked out.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MapAutomaticDownloadItemViewHolder(MapAutoDownloadItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MapAutomaticDownloadItemViewHolder, position: Int) {
        val item = items[position]
        // A null map type name or name is left out: with both set the text reads "type - name",
        // and with only one set, that one alone.
        holder.mainTextView.text = listOfNotNull(item.mapTypeName, item.name).joinToString(" - ")
        holder.sizeTextView.text = FileSizes.formatShortSize(context, item.size)
        holder.iconButton.setImageDrawable(resources.getDrawable(R.drawable.ic_map_download, context.theme))
        // The download button shows before a download starts; the cancel view and progress bar
        // show after, by isDownloadStarted.
        holder.iconButton.visibility = if (item.isDownloadStarted) View.GONE else View.VISIBLE
        holder.cancelView.visibility = if (item.isDownloadStarted) View.VISIBLE else View.GONE
        holder.progressBar.visibility = if (item.isDownloadStarted) View.VISIBLE else View.GONE
        holder.progressBar.progress = item.progress.toInt()
        // Listeners are set again on each bind, so a recycled holder reports the item it now
        // shows.
        holder.iconButton.setOnClickListener { eventCallback(Event.Primary(item)) }
        holder.cancelView.setOnClickListener { eventCallback(Event.Secondary(item)) }
    }
}
