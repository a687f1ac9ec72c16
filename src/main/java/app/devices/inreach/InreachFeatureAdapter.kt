package app.devices.inreach

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.InreachFeatureItemBinding
import app.device.UnitId
import io.reactivex.subjects.PublishSubject
import ui.setVisibleOrElse
import ui.devices.DeviceListDataAdapter
import ui.devices.inreach.InreachFeatureItem
import ui.devices.inreach.InreachFeatureType

/**
 * Adapter for inReach feature items.
 * 
 * @param deviceUnitId the device ID
 * @param clickSubject subject for handling the click of a feature item in the device details list
 * @param resources context resources
 */
class InreachFeatureAdapter(
    private val deviceUnitId: UnitId,
    private val clickSubject: PublishSubject<DeviceListDataAdapter.Action>,
    private val resources: Resources,
) : ListAdapter<InreachFeatureItem, InreachFeatureViewHolder>(FeatureDiffCallback()) {

    // last submitted list
    private var items: List<InreachFeatureItem> = listOf()

    /**
     * A full bind goes through the same path as a partial one, with every flag set.
     */
    override fun onBindViewHolder(holder: InreachFeatureViewHolder, position: Int) {
        bindFeature(holder, position)
    }

    override fun onBindViewHolder(
        holder: InreachFeatureViewHolder,
        position: Int,
        payloads: List<Any?>
    ) {
        updateFeature(holder, position, payloads)
    }

    /**
     * The count comes from the list the adapter currently displays.
     */
    override fun getItemCount(): Int = currentList.size

    /**
     * Submits the list of features to be displayed.
     * 
     * @param features list of inReach features
     */
    fun submitFeatures(features: List<InreachFeatureItem>){
        items = features
        submitList(features)
    }

    /**
     * Binds a new feature on a tile.
     * 
     * @param holder the view holder
     * @param position the adapter position to bind
     */
    fun bindFeature(
        holder: InreachFeatureViewHolder,
        position: Int
    ) {
        // An empty payload list makes updateFeature use -1, which has every bit set, so all four
        // fields are redrawn.
        updateFeature(holder, position, listOf())
    }

    /**
     * Updates the tile's views for the fields flagged in [payloads], or all of them if [payloads] is empty.
     *
     * @param holder the view holder
     * @param position the adapter position to bind
     * @param payloads list of changed fields from the previous version of the same item
     */
    fun updateFeature(
        holder: InreachFeatureViewHolder,
        position: Int,
        payloads: List<Any?>
    ) {
        // bit flags: 1 type, 2 extra info, 4 checked, 8 enabled; -1 updates everything
        val diffFlags = if (payloads.isEmpty()) {
            -1
        } else {
            // Several changes to one item can arrive as separate payloads; OR-ing them merges the
            // flags, so 2 and 4 give 6 and both extra info and the checked icon are updated.
            payloads.filterIsInstance<Int>().reduce { int1, int2 -> int1.or(int2) }
        }
        val feature = getItem(position)
        if ((diffFlags.and(1)) != 0) {
            // Types not listed leave the label and background as they were, so a recycled holder
            // keeps what it last showed.
            when (feature.featureType) {
                InreachFeatureType.SOS -> {
                    holder.primaryLabel.text = resources.getString(R.string.label_sos)
                    holder.backgroundImage.setImageResource(R.drawable.device_feature_tile_sos)
                }
                InreachFeatureType.LiveTrack -> {
                    holder.primaryLabel.text = resources.getString(R.string.label_tracking)
                    holder.backgroundImage.setImageResource(R.drawable.device_feature_tile_live_track)
                }
                InreachFeatureType.Weather -> {
                    holder.primaryLabel.text = resources.getString(R.string.label_weather)
                    holder.backgroundImage.setImageResource(R.drawable.device_feature_tile_weather)
                }
                else -> {}
            }
        }
        if ((diffFlags.and(2)) != 0) {
            holder.secondaryLabel.text = feature.extraInfo
            // The secondary label is visible only when extraInfo is not null.
            holder.secondaryLabel.setVisibleOrElse(feature.extraInfo != null)
        }
        if ((diffFlags.and(4)) != 0) {
            holder.smallImage.setImageResource(R.drawable.ic_earthmate_check)
            // The icon is always set, and its visibility follows isChecked.
            holder.smallImage.setVisibleOrElse(feature.isChecked)
        }
        if ((diffFlags.and(8)) != 0) {
            holder.backgroundImage.isEnabled = feature.isEnabled
        }
    }

    /**
     * Return a new InReach Feature View holder.
     *
     * @param parent the view parent
     * @param viewType the view type
     * @return the new device details inreach feature view holder
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): InreachFeatureViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = InreachFeatureItemBinding.inflate(
            layoutInflater,
            parent,
            false
        )

        val viewHolder = InreachFeatureViewHolder(binding)

        binding.root.setOnClickListener {
            // The position is read when the click happens, so the action reflects the item
            // currently at that position.
            val clickedPosition = viewHolder.adapterPosition
            if (clickedPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val feature = getItem(clickedPosition)
            clickSubject.onNext(
                DeviceListDataAdapter.Action.ExploreFeature(
                    deviceUnitId,
                    feature.featureType,
                    feature.isChecked
                )
            )
        }

        return viewHolder
    }

    class FeatureDiffCallback : DiffUtil.ItemCallback<InreachFeatureItem>(){
        override fun areItemsTheSame(
            oldItem: InreachFeatureItem,
            newItem: InreachFeatureItem
        ): Boolean {
            // Items are matched by feature type alone, so two items of the same type are treated
            // as the same tile.
            return oldItem.featureType == newItem.featureType
        }

        override fun areContentsTheSame(
            oldItem: InreachFeatureItem,
            newItem: InreachFeatureItem
        ): Boolean {
            // These are the four fields that updateFeature draws, so any other difference causes
            // no rebind.
            return oldItem.featureType == newItem.featureType &&
                    oldItem.isChecked == newItem.isChecked &&
                    oldItem.extraInfo == newItem.extraInfo &&
                    oldItem.isEnabled == newItem.isEnabled
        }

        override fun getChangePayload(oldItem: InreachFeatureItem, newItem: InreachFeatureItem): Any? {
            // updateFeature reads each Int payload as the bit flags listed there.
            return oldItem.diffFlags(newItem)
        }
    }
}
