/*
 * Turns one NavigationCardInfo into a header row followed by attribute rows and keeps them up to
 * date through ListAdapter diffing. submitNavigationCardInfo builds the list. DiffCallback keeps
 * the single header in place and tracks attributes by type, and onBindViewHolder redraws each row
 * fully. Taps go out through three LiveData streams that the click listeners set on the main
 * thread, each as a fresh SingleUseValue.
 */
package ui.navigationv2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.NavigationCardHeaderBinding
import com.garmin.android.apps.explore.databinding.NavigationHeaderAttributeItemBinding
import ui.navigationv2.util.InfoFieldFormatter
import ui.navigationv2.viewmodel.AttributeType
import ui.navigationv2.viewmodel.NavigationCardInfo
import ui.navigationv2.viewmodel.formatAttribute
import ui.setVisibleOrElse
import util.SingleUseValue

/**
 * The navigation status card's header: the lead device and its destination with the session's
 * state and a stop button, then the first attributes of the ordered list. A tapped attribute opens
 * its picker, the dismiss button closes the card.
 */
class NavigationCardHeaderAdapter(private val navigationCardInfoFormatter: InfoFieldFormatter) :
    ListAdapter<NavigationCardHeaderAdapter.ListItem, RecyclerView.ViewHolder>(DiffCallback) {

    /**
     * Data classes, so areContentsTheSame detects any changed field.
     */
    sealed class ListItem {
        data class Header(
            val deviceName: String,
            val destination: String?,
            val headerState: NavigationHeaderState,
            val isDeviceConnected: Boolean,
        ) : ListItem()

        data class Attribute(val attributeType: AttributeType, val attributeValue: String) : ListItem()
    }

    private object DiffCallback : DiffUtil.ItemCallback<ListItem>() {
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = when {
            // There is only ever one header, so any two headers are the same item and a change
            // rebinds it in place.
            oldItem is ListItem.Header && newItem is ListItem.Header -> true
            // Attributes are keyed by type, so reordering the types moves rows rather than
            // rewriting them.
            oldItem is ListItem.Attribute && newItem is ListItem.Attribute -> oldItem.attributeType == newItem.attributeType
            else -> false
        }

        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem == newItem
    }

    /**
     * The private mutable fields are written only by the click listeners; the public getters
     * expose them read-only.
     */
    private val _stopNavigationClicks = MutableLiveData<SingleUseValue<Unit>>()
    val stopNavigationClicks: LiveData<SingleUseValue<Unit>> get() = _stopNavigationClicks

    private val _attributeTypeClicks = MutableLiveData<SingleUseValue<AttributeType>>()
    val attributeTypeClicks: LiveData<SingleUseValue<AttributeType>> get() = _attributeTypeClicks

    private val _closeClicks = MutableLiveData<SingleUseValue<Unit>>()
    val closeClicks: LiveData<SingleUseValue<Unit>> get() = _closeClicks

    class HeaderViewHolder(val binding: NavigationCardHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    class AttributeViewHolder(val binding: NavigationHeaderAttributeItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * These numbers must match the branches in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is ListItem.Header -> 0
        is ListItem.Attribute -> 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> HeaderViewHolder(NavigationCardHeaderBinding.inflate(inflater, parent, false)).apply {
                // The stop label and the hidden swap, try-again and progress views are set only
                // here; bind never touches them, so they stay fixed for the holder's life.
                binding.navigationStopButton.setText(R.string.stop_navigation_label)
                binding.navigationStopButton.setOnClickListener { _stopNavigationClicks.value = SingleUseValue(Unit) }
                binding.navigationDismissButton.setOnClickListener { _closeClicks.value = SingleUseValue(Unit) }
                binding.navigationSwapDevicesIcon.setVisibleOrElse(false)
                binding.navigationTryAgainButton.setVisibleOrElse(false)
                binding.navigationTryAgainProgressBar.setVisibleOrElse(false)
            }
            1 -> AttributeViewHolder(NavigationHeaderAttributeItemBinding.inflate(inflater, parent, false)).apply {
                binding.root.setOnClickListener {
                    // The row is looked up at tap time because the holder is reused; an
                    // out-of-range position gives null and the tap is ignored.
                    val item = currentList.getOrNull(bindingAdapterPosition) as? ListItem.Attribute
                    if (item != null) _attributeTypeClicks.value = SingleUseValue(item.attributeType)
                }
            }
            else -> throw IllegalStateException("Invalid view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is ListItem.Header -> with((holder as HeaderViewHolder).binding) {
                navigationDeviceTitle.text = item.deviceName
                navigationObjectTitle.text = item.destination
                // A null destination hides the title instead of showing it empty.
                navigationObjectTitle.setVisibleOrElse(item.destination != null)
                navigationNotConnectedIndicator.setVisibleOrElse(!item.isDeviceConnected)
                navigationOffCourseIndicator.setVisibleOrElse(item.headerState == NavigationHeaderState.OffCourse)
                // The progress bar shows for StoppingNav, SyncingNavigationLine and AcquiringGps;
                // every other state hides it.
                navigationProgressBar.setVisibleOrElse(
                    item.headerState == NavigationHeaderState.StoppingNav ||
                        item.headerState == NavigationHeaderState.SyncingNavigationLine ||
                        item.headerState == NavigationHeaderState.AcquiringGps
                )
                navigationErrorIcon.setVisibleOrElse(
                    item.headerState == NavigationHeaderState.NavigationCalculationFailed ||
                        item.headerState == NavigationHeaderState.NavigationFailed
                )
                // Disabled only during StoppingNav, so the button cannot send a second stop while
                // one is in progress.
                navigationStopButton.isEnabled = item.headerState != NavigationHeaderState.StoppingNav
            }
            is ListItem.Attribute -> with((holder as AttributeViewHolder).binding) {
                navigationCardHeaderAttributeTitle.setText(item.attributeType.titleRes)
                navigationCardHeaderAttributeValue.text = item.attributeValue
            }
        }
    }

    /** The header for [navigationCardInfo], then one item per type in [headerAttributeTypes]. */
    fun submitNavigationCardInfo(navigationCardInfo: NavigationCardInfo, headerAttributeTypes: List<AttributeType>) {
        val header = ListItem.Header(
            navigationCardInfo.deviceName,
            navigationCardInfo.destination,
            navigationCardInfo.navigationHeaderState,
            navigationCardInfo.isDeviceConnected,
        )
        // The header always sits at position 0, and the attributes follow in the given order.
        // Example: types [A, B] give three rows at positions 0, 1 and 2, and an empty list leaves
        // only the header.
        submitList(listOf(header) + headerAttributeTypes.map {
            ListItem.Attribute(it, navigationCardInfo.formatAttribute(it, navigationCardInfoFormatter))
        })
    }
}
