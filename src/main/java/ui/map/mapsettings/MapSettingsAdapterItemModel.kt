package ui.map.mapsettings

import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.garmin.android.apps.explore.R
import java.util.UUID
import kotlinx.parcelize.Parcelize
import map.automatic.MapAutomaticDownloadStartOption
import ui.collection.collectionitems.CollectionItemModel

/**
 * The rows of the map settings lists (MapSettingsAdapter). Rows with a state are data classes, so
 * the diff callback compares them by value; fixed rows are single objects. Rows are Parcelable, as
 * the manage maps page's state (ManageMapsViewState) holds them.
 */
sealed class MapSettingsAdapterItemModel : Parcelable {

    @Parcelize
    data class Header(val text: String) : MapSettingsAdapterItemModel()

    @Parcelize
    data class Info(val text: String) : MapSettingsAdapterItemModel()

    /** Space and Separator carry their index in the list, so that repeated spacers stay distinct. */
    @Parcelize
    data class Space(val index: Int) : MapSettingsAdapterItemModel()

    @Parcelize
    data class Separator(val index: Int) : MapSettingsAdapterItemModel()

    @Parcelize
    data class Toggle(val type: ToggleType, val checked: Boolean) : MapSettingsAdapterItemModel() {
        enum class ToggleType {
            CurrentActivity,
            DataFields,
            ScaleBar,
            HybridMaps,
            ShowNames,
            ShowDistances,
            ShowStatus,
            DeviceLocation,
            Messages
        }
    }

    /** The maps row; a missing map name is shown as empty. */
    @Parcelize
    data class Maps(val mapName: String?, val showIcon: Boolean) : MapSettingsAdapterItemModel() {
        val name: String get() = mapName.orEmpty()
    }

    @Parcelize
    data class MapUpdates(val count: Int) : MapSettingsAdapterItemModel()

    @Parcelize
    data class UnorganizedData(val checked: Boolean) : MapSettingsAdapterItemModel()

    @Parcelize
    data class Collection(
        val uuid: UUID,
        val name: String,
        val visible: Boolean,
        val enabled: Boolean = true
    ) : MapSettingsAdapterItemModel()

    @Parcelize
    data class DeviceLocation(val enabled: Boolean, val helpText: String?) : MapSettingsAdapterItemModel()

    @Parcelize
    data class MapType(
        val mapType: map.MapType,
        val typeName: String,
        val selected: Boolean,
        val available: Boolean
    ) : MapSettingsAdapterItemModel() {
        /** Icon alpha: full for an available type, dimmed otherwise. */
        fun availableValue(): Int = if (available) 255 else 128

        fun colorRes(): Int = R.color.color_background_list
    }

    @Parcelize
    data class MapItem(val packageId: String, val name: String, val size: Long) : MapSettingsAdapterItemModel()

    @Parcelize
    data class ViewAllButton(val allVisible: Boolean) : MapSettingsAdapterItemModel()

    @Parcelize
    data class ChinaMapsMode(val enabled: Boolean) : MapSettingsAdapterItemModel()

    @Parcelize
    data class FilterLine(val filtered: Boolean) : MapSettingsAdapterItemModel()

    @Parcelize
    data class SpeedIndicator(val text: String) : MapSettingsAdapterItemModel()

    @Parcelize
    data class TracksOnMaps(val text: String) : MapSettingsAdapterItemModel()

    @Parcelize
    data class Line(val lineEntity: CollectionItemModel, val visible: Boolean) : MapSettingsAdapterItemModel()

    @Parcelize
    data class MapLayer(
        val mapType: map.MapType,
        val name: String,
        val checked: Boolean,
        val enabled: Boolean
    ) : MapSettingsAdapterItemModel()

    @Parcelize
    data class MapAutomaticDownloadStartOptionItem(val option: MapAutomaticDownloadStartOption) : MapSettingsAdapterItemModel()

    @Parcelize
    object LineDisplaySettings : MapSettingsAdapterItemModel()

    @Parcelize
    object DownloadMaps : MapSettingsAdapterItemModel()

    @Parcelize
    object Units : MapSettingsAdapterItemModel()

    @Parcelize
    object ShowMoreMapTypesButton : MapSettingsAdapterItemModel()

    companion object {
        /**
         * Rows are the same when they are of one kind and share their key (toggle type, uuid,
         * package, map type, index or text). A changed row gets as payload the change bits that
         * MapSettingsAdapter's bind methods read for its kind, so that only those views rebind.
         */
        @JvmField
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MapSettingsAdapterItemModel>() {
            override fun areItemsTheSame(oldItem: MapSettingsAdapterItemModel, newItem: MapSettingsAdapterItemModel): Boolean =
                when (oldItem) {
                    is Toggle -> newItem is Toggle && oldItem.type == newItem.type
                    is Collection -> newItem is Collection && oldItem.uuid == newItem.uuid
                    is Line -> newItem is Line && oldItem.lineEntity.uuid == newItem.lineEntity.uuid
                    is MapItem -> newItem is MapItem && oldItem.packageId == newItem.packageId
                    is MapLayer -> newItem is MapLayer && oldItem.mapType == newItem.mapType
                    is MapType -> newItem is MapType && oldItem.mapType == newItem.mapType
                    // The maps row has a view type of its own for each showIcon.
                    is Maps -> newItem is Maps && oldItem.showIcon == newItem.showIcon
                    is Space, is Separator, is Header, is Info -> oldItem == newItem
                    else -> oldItem.javaClass == newItem.javaClass
                }

            override fun areContentsTheSame(oldItem: MapSettingsAdapterItemModel, newItem: MapSettingsAdapterItemModel): Boolean =
                oldItem == newItem

            override fun getChangePayload(oldItem: MapSettingsAdapterItemModel, newItem: MapSettingsAdapterItemModel): Any? {
                val flags = when {
                    oldItem is Toggle && newItem is Toggle ->
                        bit(oldItem.type != newItem.type, 1) or bit(oldItem.checked != newItem.checked, 2)
                    oldItem is DeviceLocation && newItem is DeviceLocation ->
                        bit(oldItem.enabled != newItem.enabled, 1)
                    oldItem is UnorganizedData && newItem is UnorganizedData ->
                        bit(oldItem.checked != newItem.checked, 1)
                    oldItem is Collection && newItem is Collection ->
                        bit(oldItem.name != newItem.name, 1) or bit(oldItem.visible != newItem.visible, 2) or
                            bit(oldItem.enabled != newItem.enabled, 4)
                    oldItem is Line && newItem is Line ->
                        bit(oldItem.lineEntity.name != newItem.lineEntity.name, 1) or
                            bit(oldItem.visible != newItem.visible, 2) or
                            bit(oldItem.lineEntity != newItem.lineEntity, 4)
                    oldItem is MapLayer && newItem is MapLayer ->
                        bit(oldItem.checked != newItem.checked, 2) or bit(oldItem.enabled != newItem.enabled, 4)
                    oldItem is MapType && newItem is MapType ->
                        bit(oldItem.typeName != newItem.typeName, 1) or bit(oldItem.selected != newItem.selected, 2) or
                            bit(oldItem.available != newItem.available, 4)
                    // The rows below rebind only their subtitle.
                    oldItem is Maps || oldItem is MapUpdates || oldItem is ChinaMapsMode || oldItem is FilterLine ||
                        oldItem is SpeedIndicator || oldItem is TracksOnMaps || oldItem is MapAutomaticDownloadStartOptionItem -> 1
                    else -> 0
                }
                // Without a payload the adapter makes a full bind.
                return if (flags != 0) flags else null
            }

            private fun bit(changed: Boolean, bit: Int) = if (changed) bit else 0
        }
    }
}

/** A row's highlight for a flag: shown, or invisible (keeping its place), as the adapter's full bind leaves it. */
internal fun Boolean.visibility(): Int = if (this) View.VISIBLE else View.INVISIBLE
