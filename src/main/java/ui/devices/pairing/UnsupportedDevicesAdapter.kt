/*
 * Feeds a RecyclerView that lists the user's registered devices that are not supported, under a
 * header message, with a possible help button row. Callers turn a device list into a state with
 * createState and pass it to updateState, which submits the rows to ListAdapter's background
 * diffing. DiffCallback returns a per-device change bit mask as the payload, and onBindViewHolder
 * ORs these masks so that bindRegisteredDevice refreshes only the changed views. Help clicks are
 * pushed as OpenOnlineHelp through a PublishSubject that callers see only as an Observable.
 */
package ui.devices.pairing

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.DeviceInfoTextBinding
import com.garmin.android.apps.explore.databinding.DeviceListItemButtonBinding
import com.garmin.android.apps.explore.databinding.NoItemsPlaceholderBinding
import com.garmin.android.apps.explore.databinding.RegisteredDeviceListItemBinding
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import logging.Logger2
import ui.devices.DeviceInfoTextViewHolder
import ui.devices.DeviceListItemButtonViewHolder
import ui.devices.DeviceListItemModel
import ui.devices.NoItemsPlaceholderViewHolder
import ui.devices.RegisteredDeviceViewHolder
import ui.setVisibleOrElse

class UnsupportedDevicesAdapter(
  private val resources: Resources,
  private val picasso: Picasso
) : ListAdapter<UnsupportedDevicesAdapter.ListItem, RecyclerView.ViewHolder>(DiffCallback()) {

  sealed class AdapterAction {
    object OpenOnlineHelp : AdapterAction()
  }

  /**
   * Only subscribers present at the moment of a click receive it, and hide() keeps callers from
   * pushing their own events.
   */
  private val subject = PublishSubject.create<AdapterAction>()
  val observable: Observable<AdapterAction> = subject.hide()
  private var adapterState: UnsupportedDevicesAdapterState? = null

  /**
   * Passing no payloads makes the other overload bind every field.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    onBindViewHolder(holder, position, emptyList())
  }

  /**
   * Merged changes with payloads 2 and 0x400 combine to 0x402, so only the name and the beta label
   * are refreshed; payloads that are not Int are dropped.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
    val item = getItem(position)
    // Without payloads every flag is set so the whole item gets bound
    val diff = payloads.takeIf { it.isNotEmpty() }
      ?.filterIsInstance<Int>()
      ?.reduce { acc, mask -> acc or mask } ?: -1
    when (item) {
      is ListItem.UnsupportedDevice ->
        bindRegisteredDevice(holder as RegisteredDeviceViewHolder, item, diff)
      ListItem.UnsupportedDevicesHeader ->
        (holder as DeviceInfoTextViewHolder).deviceInfoText.text = resources.getString(R.string.message_unsupported_devices)
      ListItem.HelpItem ->
        (holder as DeviceListItemButtonViewHolder).title.text = resources.getString(R.string.button_title_online_help)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    return when (viewType) {
      // Device rows reuse the registered-device layout with the chevron and description hidden,
      // and the row is not clickable.
      ITEM_TYPE_UNSUPPORTED_DEVICE -> {
        val binding = RegisteredDeviceListItemBinding.inflate(inflater, parent, false)
        binding.chevron.visibility = View.GONE
        binding.deviceDescription.visibility = View.GONE
        binding.root.isClickable = false
        RegisteredDeviceViewHolder(binding)
      }
      ITEM_TYPE_UNSUPPORTED_DEVICES_HEADER -> {
        val binding = DeviceInfoTextBinding.inflate(inflater, parent, false)
        DeviceInfoTextViewHolder(binding)
      }
      ITEM_TYPE_HELP -> {
        val binding = DeviceListItemButtonBinding.inflate(inflater, parent, false)
        val viewHolder = DeviceListItemButtonViewHolder(binding)
        // The position is read when the click happens rather than when the listener is set,
        // because it can change after binding.
        viewHolder.button.setOnClickListener { onHelpClicked(viewHolder, it) }
        viewHolder
      }
      else -> {
        val binding = NoItemsPlaceholderBinding.inflate(inflater, parent, false)
        NoItemsPlaceholderViewHolder(binding)
      }
    }
  }

  /**
   * Cancels any pending Picasso load, so a recycled row is not later filled with the image of the
   * device it showed before.
   */
  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    if (holder is RegisteredDeviceViewHolder) picasso.cancelRequest(holder.deviceImage)
  }

  private fun onHelpClicked(holder: DeviceListItemButtonViewHolder, @Suppress("UNUSED_PARAMETER") ignoredView: View) {
    // NO_POSITION means the holder is being removed or the list is mid-update, so the click is
    // ignored.
    if (holder.adapterPosition == RecyclerView.NO_POSITION) return
    val item = getItem(holder.adapterPosition)
    if (item is ListItem.HelpItem) {
      subject.onNext(AdapterAction.OpenOnlineHelp)
    }
  }

  /**
   * Each bit of diff gates one field: 2 the name, 1 the image, 0x400 the beta label, 0x2000 the
   * guest label; a value of -1 sets every bit.
   */
  fun bindRegisteredDevice(holder: RegisteredDeviceViewHolder, item: ListItem.UnsupportedDevice, diff: Int) {
    if ((diff and 2) != 0)
      holder.deviceName.text = item.model.deviceName
    if ((diff and 1) != 0) {
      val image = item.model.imageUrl
      // A missing or empty URL sets the generic device icon directly instead of starting a load.
      if (image.isNullOrEmpty()) {
        holder.deviceImage.setImageResource(R.drawable.ic_devices_other_black_24dp)
      } else {
        picasso.load(item.model.imageUrl)
          .placeholder(R.drawable.ic_devices_other_black_24dp)
          .fit()
          .centerInside()
          .into(holder.deviceImage, ImageLoadCallback())
      }
    }
    if ((diff and 0x400) != 0)
      holder.betaDeviceLabel.setVisibleOrElse(item.model.isBetaDevice)
    if ((diff and 0x2000) != 0)
      holder.guestDeviceLabel.setVisibleOrElse(item.model.isShared)
  }

  class ImageLoadCallback : Callback {
    override fun onSuccess() = Unit
    override fun onError(e: Exception?) {
      e?.also { Logger2.logError(it) }
    }
  }

  /**
   * Three devices with one unsupported give [header, that device]; if none is unsupported, the
   * header stays on its own, and only an empty input gives no rows. The help item is never added
   * here.
   */
  fun createState(registeredDevices: List<DeviceListItemModel>): UnsupportedDevicesAdapterState {
    val list: List<ListItem> = if (registeredDevices.isEmpty()) listOf()
    else listOf(ListItem.UnsupportedDevicesHeader) + registeredDevices
      .filter { !it.isSupported }
      .map { ListItem.UnsupportedDevice(it) }
    return UnsupportedDevicesAdapterState(registeredDevices, list)
  }

  override fun getItemViewType(position: Int) = typeOf(getItem(position))

  private fun typeOf(listItem: ListItem) = when (listItem) {
    ListItem.UnsupportedDevicesHeader -> ITEM_TYPE_UNSUPPORTED_DEVICES_HEADER
    is ListItem.UnsupportedDevice -> ITEM_TYPE_UNSUPPORTED_DEVICE
    ListItem.HelpItem -> ITEM_TYPE_HELP
  }

  /**
   * A null state clears all rows.
   */
  fun updateState(s: UnsupportedDevicesAdapterState?) {
    adapterState = s
    this.submitList(s?.list ?: listOf())
  }

  class DiffCallback : DiffUtil.ItemCallback<ListItem>() {

    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) = itemsEqual(oldItem, newItem)

    private fun itemsEqual(a: ListItem, b: ListItem): Boolean {
      return when {
        // Any two device rows count as the same item, whichever devices they hold. Replacing one
        // device with another at a position is therefore treated as a content change with a
        // payload, not as a removal plus an insertion.
        a is ListItem.UnsupportedDevice && b is ListItem.UnsupportedDevice -> true
        a is ListItem.UnsupportedDevicesHeader && b is ListItem.UnsupportedDevicesHeader -> true
        a is ListItem.HelpItem && b is ListItem.HelpItem -> true
        else -> a == b
      }
    }

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = equalContents(oldItem, newItem)

    private fun equalContents(a: ListItem, b: ListItem) = a == b

    override fun getChangePayload(oldItem: ListItem, newItem: ListItem): Any? = computePayload(oldItem, newItem)

    /**
     * Two device rows use the model's own diff mask; any other pair gets -1, which makes
     * onBindViewHolder rebind the whole row.
     */
    private fun computePayload(a: ListItem, b: ListItem): Int? {
      return when {
        a is ListItem.UnsupportedDevice && b is ListItem.UnsupportedDevice -> {
          val aM = a.model
          val bM = b.model
          aM.diff(bM)
        }
        else -> -1
      }
    }
  }

  sealed class ListItem {
    data class UnsupportedDevice(val model: DeviceListItemModel) : ListItem()
    object UnsupportedDevicesHeader : ListItem()
    object HelpItem : ListItem()
  }

  /**
   * Equality compares both the source device list and the derived rows.
   */
  class UnsupportedDevicesAdapterState(val registeredDevices: List<DeviceListItemModel>, val list: List<ListItem>) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is UnsupportedDevicesAdapterState) return false
      if (registeredDevices != other.registeredDevices) return false
      if (list != other.list) return false
      return true
    }

    override fun hashCode(): Int {
      var result = registeredDevices.hashCode()
      result = 31 * result + list.hashCode()
      return result
    }

    override fun toString(): String {
      return "UnsupportedDevicesAdapterState(registeredDevices=$registeredDevices, list=$list)"
    }
  }

  companion object {
    private const val ITEM_TYPE_UNSUPPORTED_DEVICE = 1
    private const val ITEM_TYPE_UNSUPPORTED_DEVICES_HEADER = 2
    private const val ITEM_TYPE_HELP = 3
  }
}
