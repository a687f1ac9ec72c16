/*
 * Presents the map settings screen as a RecyclerView list and turns taps on its rows into
 * MapSettingsEvent values. setMapSettingsModel flattens a MapSettingModel into an ordered list of
 * item models and hands it to ListAdapter, which diffs it against the current list.
 * getItemViewType picks a row layout per item, and onCreateViewHolder inflates that layout and
 * wires its click streams once per holder. onBindViewHolder then fills the views, either fully or
 * only for the change bits carried in Int payloads. Every click is resolved from the holder's
 * current adapter position back to its item and pushed into one shared subject, which callers
 * observe through uiEvents.
 */
package ui.map.mapsettings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.ListAdapter
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.ListItemHeaderBinding
import com.garmin.android.apps.explore.databinding.ListItemIconTextTwoLineBinding
import com.garmin.android.apps.explore.databinding.ListItemTextTwoLineBinding
import com.garmin.android.apps.explore.databinding.MapSettingsDeviceLocationToggleBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemButtonBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemButtonCenteredBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemButtonEndAlignedBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemIconButtonBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemInfoBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemLayerTypeBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemLineBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemMapItemBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemSeparatorBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemSpaceBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemToggleBinding
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.subjects.PublishSubject
import java.util.Optional
import com.jakewharton.rxbinding3.view.clicks
import ui.map.mapsettings.MapSettingsAdapterItemModel.Toggle.ToggleType
import ui.map.mapsettings.MapSettingsEvent.*
import ui.map.mapsettings.MapSettingsViewHolder.*
import ui.setVisibleOrElse
import app.mapdownload.FileSizes

/**
 * The Context resolves header and help strings while the list is built, the device location title,
 * and map sizes. getItemViewType, onCreateViewHolder and onBindViewHolder must agree: each bind
 * casts the holder to the class that its item's view type created, so a new item kind needs
 * matching entries in all three.
 */
internal class MapSettingsAdapter(val context: Context) : ListAdapter<MapSettingsAdapterItemModel, MapSettingsViewHolder>(MapSettingsAdapterItemModel.DIFF_CALLBACK) {
    /**
     * Single sink for events from every holder. Each holder's click streams subscribe it as their
     * observer, so it is fed from many sources over the adapter's life.
     */
    private val uiEventSubject = PublishSubject.create<MapSettingsEvent>()
    /**
     * Exposed through hide(), so observers cannot cast it back to the subject and emit events
     * themselves.
     */
    val uiEvents: Observable<MapSettingsEvent> = uiEventSubject.hide()

    /**
     * Maps a clicked adapter position to the event for the item at that position, read at click
     * time rather than at bind time. Kinds that produce no event yield Optional.empty(), and the
     * filter at the end drops them, so downstream only sees real events.
     */
    private val adapterPositionUiEventTransformer: ObservableTransformer<Int, MapSettingsEvent> =
        ObservableTransformer { upstream ->
            upstream.map { position ->
                when {
                    // A negative position means the holder is not bound to a row at that moment,
                    // for example while it is being removed, and it produces no event.
                    position >= 0 -> when (getItem(position)) {
                        is MapSettingsAdapterItemModel.Maps -> Optional.of(SaveClicked)
                        is MapSettingsAdapterItemModel.Toggle -> Optional.of(getItem(position).let { item ->
                            val i = item as MapSettingsAdapterItemModel.Toggle
                            // Toggles emit the opposite of the stored checked value, which is the
                            // requested new state: a ScaleBar row with checked = true emits
                            // ScaleBarVisibilityToggled(false). Types without their own event fall
                            // through to SettingsValueToggled, with the type attached.
                            when (i.type) {
                                ToggleType.DataFields -> DataFieldsVisibilityToggled(!i.checked)
                                ToggleType.CurrentActivity -> {
                                    notifyDataSetChanged()
                                    CurrentActivityVisibilityToggled(!i.checked)
                                }
                                ToggleType.ScaleBar -> ScaleBarVisibilityToggled(!i.checked)
                                ToggleType.DeviceLocation -> DeviceLocationToggled(!i.checked)
                                ToggleType.Messages -> MessagesVisibilityToggled(!i.checked)
                                else -> SettingsValueToggled(i.type, !i.checked)
                            }
                        })
                        is MapSettingsAdapterItemModel.ChinaMapsMode -> Optional.of(BackClicked)
                        is MapSettingsAdapterItemModel.MapType -> Optional.of((getItem(position) as MapSettingsAdapterItemModel.MapType).let {
                            // Carries the row's map type together with its display name.
                            MapTypeGoToMapsClicked(
                                it.mapType,
                                it.typeName
                            )
                        })
                        is MapSettingsAdapterItemModel.MapItem -> Optional.of((getItem(position) as MapSettingsAdapterItemModel.MapItem).let { MapItemDeleteClicked(it.packageId) })
                        is MapSettingsAdapterItemModel.Collection -> Optional.of((getItem(position) as MapSettingsAdapterItemModel.Collection).let { CollectionToggled(it.uuid, it.visible) })
                        is MapSettingsAdapterItemModel.UnorganizedData -> Optional.of((getItem(position) as MapSettingsAdapterItemModel.UnorganizedData).let { UnorganizedDataToggled(it.checked) })
                        is MapSettingsAdapterItemModel.ViewAllButton -> {
                            // Unlike the toggles above, the current allVisible value is sent as
                            // is, not negated.
                            val allVisible = (getItem(position) as MapSettingsAdapterItemModel.ViewAllButton).allVisible
                            Optional.of(ViewAllButtonToggled(allVisible))
                        }
                        is MapSettingsAdapterItemModel.MapUpdates -> Optional.of(SearchClicked)
                        is MapSettingsAdapterItemModel.Line -> Optional.of((getItem(position) as MapSettingsAdapterItemModel.Line).let { LineToggled(it.lineEntity.uuid, it.visible) })
                        is MapSettingsAdapterItemModel.LineDisplaySettings -> Optional.of(ResetClicked)
                        is MapSettingsAdapterItemModel.SpeedIndicator -> Optional.of(HelpClicked)
                        is MapSettingsAdapterItemModel.FilterLine -> Optional.of(ApplyClicked)
                        is MapSettingsAdapterItemModel.TracksOnMaps -> Optional.of(RefreshClicked)
                        is MapSettingsAdapterItemModel.MapLayer -> if ((getItem(position) as MapSettingsAdapterItemModel.MapLayer).enabled) Optional.of((getItem(position) as MapSettingsAdapterItemModel.MapLayer).let {
                            // A MapLayer row with enabled = false produces no event. When it is
                            // enabled, the event carries its current checked value.
                            MapLayerClicked(
                                it.mapType,
                                it.checked
                            )
                        }) else Optional.empty()
                        is MapSettingsAdapterItemModel.MapAutomaticDownloadStartOptionItem -> Optional.of(MapItemsClicked)
                        // Units, DownloadMaps and ShowMoreMapTypesButton are singletons, so these
                        // branches match by equality rather than by type.
                        MapSettingsAdapterItemModel.Units -> Optional.of(ExportClicked)
                        MapSettingsAdapterItemModel.DownloadMaps -> Optional.of(DismissClicked)
                        MapSettingsAdapterItemModel.ShowMoreMapTypesButton -> Optional.of(ShareClicked)
                        is MapSettingsAdapterItemModel.DeviceLocation -> Optional.of((getItem(position) as MapSettingsAdapterItemModel.DeviceLocation).let {
                            // Emits the inverse of enabled, the same event type that the
                            // DeviceLocation toggle type produces.
                            DeviceLocationToggled(
                                !it.enabled
                            )
                        })
                        else -> Optional.empty()
                    }
                    else -> Optional.empty()
                }
            }.filter { it.isPresent }.map { it.get() }
        }

    /**
     * Chooses the layout for each item, and onCreateViewHolder switches on the result. Several
     * kinds share a layout: Toggle, UnorganizedData and Collection all use the toggle row, and
     * ChinaMapsMode, FilterLine, SpeedIndicator and the auto-download option all use the two-line
     * text row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is MapSettingsAdapterItemModel.Line -> ITEM_TYPE_LINE
            is MapSettingsAdapterItemModel.Header -> ITEM_TYPE_HEADER
            is MapSettingsAdapterItemModel.Info -> ITEM_TYPE_INFO
            is MapSettingsAdapterItemModel.Maps -> if ((getItem(position) as MapSettingsAdapterItemModel.Maps).showIcon) ITEM_TYPE_BUTTON_ICON else ITEM_TYPE_TEXT_TWO_LINE
            is MapSettingsAdapterItemModel.LineDisplaySettings -> ITEM_TYPE_BUTTON
            is MapSettingsAdapterItemModel.Toggle -> ITEM_TYPE_TOGGLE
            is MapSettingsAdapterItemModel.MapUpdates -> ITEM_TYPE_BUTTON
            is MapSettingsAdapterItemModel.UnorganizedData -> ITEM_TYPE_TOGGLE
            is MapSettingsAdapterItemModel.Collection -> ITEM_TYPE_TOGGLE
            is MapSettingsAdapterItemModel.DeviceLocation -> ITEM_TYPE_DEVICE_LOCATION_TEXT_TWO_LINE
            is MapSettingsAdapterItemModel.MapType -> ITEM_TYPE_IMAGE_BUTTON
            is MapSettingsAdapterItemModel.MapItem -> ITEM_TYPE_MAP_ITEM
            is MapSettingsAdapterItemModel.ViewAllButton -> ITEM_TYPE_BUTTON_END_ALIGNED
            is MapSettingsAdapterItemModel.Space -> ITEM_TYPE_SPACE
            is MapSettingsAdapterItemModel.Separator -> ITEM_TYPE_SEPARATOR
            is MapSettingsAdapterItemModel.ChinaMapsMode -> ITEM_TYPE_TEXT_TWO_LINE
            is MapSettingsAdapterItemModel.FilterLine -> ITEM_TYPE_TEXT_TWO_LINE
            is MapSettingsAdapterItemModel.SpeedIndicator -> ITEM_TYPE_TEXT_TWO_LINE
            is MapSettingsAdapterItemModel.TracksOnMaps -> ITEM_TYPE_ICON_TEXT_TWO_LINE
            is MapSettingsAdapterItemModel.MapLayer -> ITEM_TYPE_LAYER_TYPE
            is MapSettingsAdapterItemModel.MapAutomaticDownloadStartOptionItem -> ITEM_TYPE_TEXT_TWO_LINE
            // This when has no else branch, so it must cover every item kind for the code to
            // compile. The singleton items are matched by value.
            MapSettingsAdapterItemModel.DownloadMaps -> ITEM_TYPE_BUTTON
            MapSettingsAdapterItemModel.Units -> ITEM_TYPE_BUTTON
            MapSettingsAdapterItemModel.ShowMoreMapTypesButton -> ITEM_TYPE_CENTERED_BUTTON
        }
    }

    /**
     * Inflates the row for a view type and attaches click streams once, at creation, not on each
     * bind. Each stream reads adapterPosition at click time, so a recycled holder reports the row
     * it currently shows rather than the one it was created for.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapSettingsViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val holder: MapSettingsViewHolder =
            when (viewType) {
                ITEM_TYPE_BUTTON -> ButtonViewHolder(MapSettingsItemButtonBinding.inflate(layoutInflater, parent, false))
                ITEM_TYPE_CENTERED_BUTTON -> CenteredButtonViewHolder(MapSettingsItemButtonCenteredBinding.inflate(layoutInflater, parent, false))
                ITEM_TYPE_BUTTON_END_ALIGNED -> EndAlignedButtonViewHolder(MapSettingsItemButtonEndAlignedBinding.inflate(layoutInflater, parent, false))
                ITEM_TYPE_BUTTON_ICON -> IconButtonViewHolder(MapSettingsItemIconButtonBinding.inflate(layoutInflater, parent, false))
                ITEM_TYPE_TOGGLE -> ToggleViewHolder(MapSettingsItemToggleBinding.inflate(layoutInflater, parent, false))
                ITEM_TYPE_LINE -> LineViewHolder(MapSettingsItemLineBinding.inflate(layoutInflater, parent, false))
                ITEM_TYPE_SPACE -> SpaceViewHolder(MapSettingsItemSpaceBinding.inflate(layoutInflater, parent, false))
                ITEM_TYPE_HEADER -> HeaderViewHolder(ListItemHeaderBinding.inflate(layoutInflater, parent, false))
                ITEM_TYPE_SEPARATOR -> SeparatorViewHolder(MapSettingsItemSeparatorBinding.inflate(layoutInflater, parent, false))
                ITEM_TYPE_INFO -> InfoViewHolder(MapSettingsItemInfoBinding.inflate(layoutInflater, parent, false))
                ITEM_TYPE_TEXT_TWO_LINE -> TextTwoLineViewHolder(ListItemTextTwoLineBinding.inflate(layoutInflater, parent, false))
                ITEM_TYPE_MAP_ITEM -> MapItemViewHolder(MapSettingsItemMapItemBinding.inflate(layoutInflater, parent, false))
                // Layer rows get a second click stream for their maps button, in addition to the
                // focusView stream that every holder gets below.
                ITEM_TYPE_LAYER_TYPE -> {
                    val layerTypeHolder = LayerTypeViewHolder(MapSettingsItemLayerTypeBinding.inflate(layoutInflater, parent, false))
                    // The maps button of a layer row opens the map display settings for that layer.
                    layerTypeHolder.mapsButton.clicks()
                        .map { layerTypeHolder.adapterPosition }
                        .filter { it >= 0 }
                        .map {
                            // This cast holds because only MapLayer items are given the layer type
                            // layout.
                            val layer = getItem(it) as MapSettingsAdapterItemModel.MapLayer
                            MapTypeGoToMapsClicked(layer.mapType, layer.name)
                        }
                        .subscribe(uiEventSubject)
                    layerTypeHolder
                }
                ITEM_TYPE_ICON_TEXT_TWO_LINE -> IconTextTwoLineViewHolder(ListItemIconTextTwoLineBinding.inflate(layoutInflater, parent, false))
                ITEM_TYPE_DEVICE_LOCATION_TEXT_TWO_LINE -> {
                    val bind = MapSettingsDeviceLocationToggleBinding
                        .inflate(layoutInflater, parent, false)
                    val deviceLocationToggleViewHolder = DeviceLocationToggleViewHolder(bind)
                    // The title never changes, so it is set once here and bindDeviceLocation
                    // leaves it alone.
                    deviceLocationToggleViewHolder.titleText.text = context.getString(R.string.label_device_location)
                    deviceLocationToggleViewHolder
                }
                else -> throw IllegalStateException("Illegal view type ($viewType)")
            }

        // Every holder, the layer row included, sends focusView taps through the shared
        // position-to-event transformer into the subject.
        holder.focusView.clicks().map { holder.adapterPosition }.compose(adapterPositionUiEventTransformer).subscribe(uiEventSubject)
        return holder
    }

    /**
     * Delegates with an empty payload list, which the other overload treats as a full bind.
     */
    override fun onBindViewHolder(holder: MapSettingsViewHolder, position: Int) {
        onBindViewHolder(holder, position, emptyList())
    }

    /**
     * Fills a row either fully or partially. Each bind method checks the merged flags against its
     * own item kind's bits and writes only the views those bits name.
     */
    override fun onBindViewHolder(holder: MapSettingsViewHolder, position: Int, rawPayloads: List<Any>) {
        val item = getItem(position)

        // Payloads carry change flags that are merged together; -1 means a full bind.
        val flags = when {
            // Merges the payload bits: payloads [1, 4] give 1 or 4 = 5. With no payloads, flags is
            // -1, which has every bit set, so each flags check in the bind methods passes and the
            // row is filled completely.
            rawPayloads.isNotEmpty() -> rawPayloads.filterIsInstance<Int>().reduce { total, next -> total or next }
            else -> -1
        }

        when {
            // Each branch casts the holder to the class that onCreateViewHolder made for this
            // item's view type.
            item is  MapSettingsAdapterItemModel.Toggle -> bindToggle(holder as ToggleViewHolder, item, flags)
            item is MapSettingsAdapterItemModel.ChinaMapsMode -> bindChinaMapsMode(holder as TextTwoLineViewHolder, item, flags)
            item is MapSettingsAdapterItemModel.MapAutomaticDownloadStartOptionItem -> bindAutoDownloadOption(holder as TextTwoLineViewHolder, item, flags)
            item is MapSettingsAdapterItemModel.MapUpdates -> bindMapUpdates(holder as ButtonViewHolder, item, flags)
            item is MapSettingsAdapterItemModel.Maps -> {
                when {
                    // Must match the showIcon test in getItemViewType, which chose between the
                    // icon-button and two-line layouts for this row.
                    item.showIcon -> bindIconMaps(holder as IconButtonViewHolder, item, flags)
                    else -> bindTextMaps(holder as TextTwoLineViewHolder, item, flags)
                }
            }
            // Header, Info, ViewAllButton and MapItem ignore flags and rebind fully on every call.
            // Space and Separator have no branch, so nothing is bound for them.
            item is MapSettingsAdapterItemModel.Header -> bindHeader(holder as HeaderViewHolder, item )
            item is MapSettingsAdapterItemModel.Info -> bindInfo(holder as InfoViewHolder, item)
            item is MapSettingsAdapterItemModel.ViewAllButton -> bindViewAllButton(holder as EndAlignedButtonViewHolder, item)
            item is MapSettingsAdapterItemModel.Collection -> bindCollection(holder as ToggleViewHolder, item, flags)
            item is MapSettingsAdapterItemModel.UnorganizedData -> bindUnorganizedData(holder as ToggleViewHolder, item, flags)
            item is MapSettingsAdapterItemModel.MapType -> bindMapType(holder as MapTypeViewHolder, item, flags)
            item is MapSettingsAdapterItemModel.MapItem -> bindMapItem(holder as MapItemViewHolder, item)
            item is MapSettingsAdapterItemModel.FilterLine -> bindFilterLine(holder as TextTwoLineViewHolder, item, flags)
            item is MapSettingsAdapterItemModel.Line -> bindLine(holder as LineViewHolder, item, flags)
            item is MapSettingsAdapterItemModel.SpeedIndicator -> bindSpeedIndicator(holder as TextTwoLineViewHolder, item, flags)
            item is MapSettingsAdapterItemModel.TracksOnMaps -> bindTracksOnMaps(holder as IconTextTwoLineViewHolder, item, flags)
            item is MapSettingsAdapterItemModel.MapLayer -> bindMapLayer(holder as LayerTypeViewHolder, item, flags)
            item is MapSettingsAdapterItemModel.DeviceLocation -> bindDeviceLocation(holder as DeviceLocationToggleViewHolder, item, flags)
            // These fixed rows set every view on each call, clearing the subtitle too.
            // ButtonViewHolder instances are shared with MapUpdates rows, which may have left a
            // count there.
            item == MapSettingsAdapterItemModel.DownloadMaps -> (holder as ButtonViewHolder).apply {
                titleText.setText(R.string.button_title_download_maps)
                icon.visibility = View.VISIBLE
                icon.setImageResource(R.drawable.ic_map_settings_map)
                subtitleText.text = ""
            }
            item == MapSettingsAdapterItemModel.Units -> (holder as ButtonViewHolder).apply {
                titleText.setText(R.string.title_units)
                icon.visibility = View.VISIBLE
                icon.setImageResource(R.drawable.ic_map_settings_units)
                subtitleText.text = ""
            }
            item is MapSettingsAdapterItemModel.LineDisplaySettings -> (holder as ButtonViewHolder).apply {
                titleText.setText(R.string.label_line_display_settings)
                icon.visibility = View.VISIBLE
                icon.setImageResource(R.drawable.ic_map_settings_line_display_settings)
                subtitleText.text = ""
            }
            item == MapSettingsAdapterItemModel.ShowMoreMapTypesButton -> bindShowMoreMapTypes(holder as CenteredButtonViewHolder)
        }
    }

    /**
     * Rebuilds the whole list from the model on each call. submitList then lets the diff callback
     * work out which rows changed, so callers can pass a fresh model after any change.
     */
    fun setMapSettingsModel(model: MapSettingModel) {
        val items = MapSettingsListBuilder.build {
            addSeparator()
            addSpace()
            // showIcon = true, so the Maps row here always uses the icon-button layout.
            addItem(MapSettingsAdapterItemModel.Maps(model.selectedMapType, true))
            addSeparator()
            // The messages toggle appears only when the model allows it. The separator after it is
            // added either way.
            if (model.showMessagesToggle) {
                addItem(MapSettingsAdapterItemModel.Toggle(ToggleType.Messages, model.messagesVisible))
            }
            addSeparator()
            addItem(MapSettingsAdapterItemModel.Header(context.getString(R.string.location_on_map_section)))
            addSpace()
            addItem(
                MapSettingsAdapterItemModel.DeviceLocation(
                    model.useDeviceLocation,
                    context.getString(R.string.label_device_location_help)
                )
            )
            addSeparator()
            addItem(MapSettingsAdapterItemModel.Header(context.resources.getString(R.string.label_automatically_download_maps)))
            addSpace()
            addItem(MapSettingsAdapterItemModel.MapAutomaticDownloadStartOptionItem(model.mapAutomaticDownloadStartOption))
            addSeparator()
            addItem(MapSettingsAdapterItemModel.Header(context.resources.getString(R.string.label_map_controls)))
            addSpace()
            addItem(MapSettingsAdapterItemModel.Toggle(ToggleType.CurrentActivity, model.currentActivityVisible))
            // Turning current activity on adds this TracksOnMaps row and the LineDisplaySettings
            // row below it. Turning it off removes both, which the diff reports as insertions and
            // removals.
            if (model.currentActivityVisible) {
                addItem(MapSettingsAdapterItemModel.TracksOnMaps(model.activitySelectedThreshold))
            }
            addItem(MapSettingsAdapterItemModel.Toggle(ToggleType.DataFields, model.dataFieldsVisible))
            addItem(MapSettingsAdapterItemModel.Toggle(ToggleType.ScaleBar, model.scaleBarVisible))
            addItem(MapSettingsAdapterItemModel.Units)
            if (model.currentActivityVisible) {
                addItem(MapSettingsAdapterItemModel.LineDisplaySettings)
            }
            addSeparator()
        }
        submitList(items)
    }

    /**
     * Collection rows use their own bit layout: 1 = name, 2 = switch state, 4 = enabled. A full
     * bind (-1) applies all three.
     */
    private fun bindCollection(viewHolder: ToggleViewHolder, item: MapSettingsAdapterItemModel.Collection, flags: Int) {
        if ((flags and HAS_COLLECTION_TEXT) != 0) {
            viewHolder.titleText.text = item.name
        }
        if ((flags and HAS_COLLECTION_VISIBLE) != 0) {
            viewHolder.switchView.isChecked = item.visible
        }
        if ((flags and HAS_COLLECTION_ENABLED) != 0) {
            viewHolder.switchView.isEnabled = item.enabled
        }
    }

    /**
     * The fixed title is written only on a full bind. Bit 1 (HAS_CHECKED) updates the switch.
     */
    private fun bindUnorganizedData(viewHolder: ToggleViewHolder, item: MapSettingsAdapterItemModel.UnorganizedData, flags: Int) {
        if (flags == -1) {
            viewHolder.titleText.setText(R.string.label_unorganized_data)
        }
        if ((flags and HAS_CHECKED) != 0) {
            viewHolder.switchView.isChecked = item.checked
        }
    }

    /**
     * Bit 2 updates the checkbox state, and bit 4 shows or hides the checkbox according to
     * enabled. The layer name is written only on a full bind.
     */
    private fun bindMapLayer(viewHolder: LayerTypeViewHolder, item: MapSettingsAdapterItemModel.MapLayer, flags: Int) {
        if (flags == -1) {
            viewHolder.layerNameText.text = item.name
        }
        if ((flags and HAS_TOGGLE_ENABLED) != 0) {
            viewHolder.checkBox.isChecked = item.checked
        }
        if ((flags and HAS_AVAILABLE) != 0) {
            viewHolder.checkBox.setVisibleOrElse(item.enabled)
        }
    }

    /**
     * On a full bind, the fixed title and icon are set. Bit 1 updates the subtitle with the item's
     * text.
     */
    private fun bindTracksOnMaps(viewHolder: IconTextTwoLineViewHolder, item: MapSettingsAdapterItemModel.TracksOnMaps, flags: Int) {
        if (flags == -1) {
            viewHolder.primaryText.setText(R.string.label_tracks_on_map)
            showIconResource(viewHolder, R.drawable.ic_tracks_on_map)
        }
        if ((flags and HAS_SUBTITLE_TEXT) != 0) {
            viewHolder.secondaryText.text = item.text
        }
    }

    /**
     * The title is fixed and set only on a full bind. Bit 1 refreshes the subtitle text.
     */
    private fun bindSpeedIndicator(viewHolder: TextTwoLineViewHolder, item: MapSettingsAdapterItemModel.SpeedIndicator, flags: Int) {
        if (flags == -1) {
            viewHolder.primaryText.setText(R.string.label_speed_indicator)
        }
        if ((flags and HAS_SUBTITLE_TEXT) != 0) {
            viewHolder.secondaryText.text = item.text
        }
    }

    /**
     * Bit 1 picks the subtitle from two fixed strings: filtered = true shows the filtered label,
     * otherwise the all-visible label.
     */
    private fun bindFilterLine(viewHolder: TextTwoLineViewHolder, item: MapSettingsAdapterItemModel.FilterLine, flags: Int) {
        if (flags == -1) {
            viewHolder.primaryText.setText(R.string.label_filter_by_line)
        }
        if ((flags and HAS_SUBTITLE_TEXT) != 0) {
            viewHolder.secondaryText.setText(when {
                item.filtered -> R.string.label_filtered
                else -> R.string.label_all_visible
            })
        }
    }

    /**
     * Line rows use these bits: 1 = name, 4 = symbol, 2 = switch. A null name becomes an empty
     * string, so the row does not keep text from a line it showed before.
     */
    private fun bindLine(viewHolder: LineViewHolder, item: MapSettingsAdapterItemModel.Line, flags: Int) {
        if ((flags and HAS_LINE_DETAILS_TEXT) != 0) {
            viewHolder.lineButton.titleText = item.lineEntity.name ?: ""
        }
        if ((flags and HAS_LINE_SYMBOL_COLOR) != 0) {
            viewHolder.lineButton.setListItemSymbol(item.lineEntity)
        }
        if ((flags and HAS_LINE_VISIBLE) != 0) {
            viewHolder.lineSwitch.isChecked = item.visible
        }
    }

    /**
     * Binds both texts on every call. The size is formatted using the adapter's context.
     */
    private fun bindMapItem(viewHolder: MapItemViewHolder, item: MapSettingsAdapterItemModel.MapItem) {
        viewHolder.mapNameText.text = item.name
        viewHolder.mapSizeText.text = FileSizes.formatShortSize(context, item.size)
    }

    /**
     * On a full bind, the icon, highlight and background are first reset to defaults. Because -1
     * also sets bits 1, 2 and 4, the blocks after it then apply the item's own name, selection and
     * availability. On a partial bind the resets are skipped and only the flagged parts change.
     */
    private fun bindMapType(viewHolder: MapTypeViewHolder, item: MapSettingsAdapterItemModel.MapType, flags: Int) {
        if (flags == -1) {
            viewHolder.icon.visibility = View.VISIBLE
            viewHolder.selectedHighlight.visibility = View.INVISIBLE
            viewHolder.itemView.setBackgroundColor(viewHolder.getColor(R.color.color_background_list))
        }
        if ((flags and HAS_VALUE_TEXT) != 0) {
            viewHolder.mapNameText.text = item.typeName
        }
        if ((flags and HAS_VISIBLE) != 0) {
            viewHolder.selectedHighlight.visibility = item.selected.visibility()
        }
        if ((flags and HAS_AVAILABLE) != 0) {
            // Availability drives both the icon alpha and the row background colour.
            viewHolder.icon.setImageAlpha(item.availableValue())
            viewHolder.itemView.setBackgroundColor(viewHolder.getColor(item.colorRes()))
        }
    }

    /**
     * Bit 1 sets the title and icon from the toggle type. Bit 2 sets the switch state.
     */
    private fun bindToggle(viewHolder: ToggleViewHolder, item: MapSettingsAdapterItemModel.Toggle, flags: Int) {
        if ((flags and HAS_VALUE_TEXT) != 0) {
            viewHolder.titleText.setText(
                when (item.type) {
                    ToggleType.CurrentActivity -> R.string.label_current_activity
                    ToggleType.DataFields -> R.string.title_data_fields
                    ToggleType.ScaleBar -> R.string.title_scale_bar
                    ToggleType.HybridMaps -> R.string.label_display
                    ToggleType.ShowNames -> R.string.label_show_names
                    ToggleType.ShowDistances -> R.string.label_show_distances
                    ToggleType.ShowStatus -> R.string.label_show_status
                    ToggleType.DeviceLocation -> R.string.label_device_location
                    ToggleType.Messages -> R.string.navigation_title_messages
                }
            )
            // Holders are reused across toggle types. Types without an icon must hide it
            // explicitly, or a recycled row would keep another type's icon.
            when (item.type) {
                ToggleType.ScaleBar -> showToggleIcon(viewHolder, R.drawable.ic_map_settings_scale)
                ToggleType.DataFields -> showToggleIcon(viewHolder, R.drawable.ic_map_settings_data_fields)
                ToggleType.CurrentActivity -> showToggleIcon(viewHolder, R.drawable.ic_map_settings_current_activity)
                ToggleType.Messages -> showToggleIcon(viewHolder, R.drawable.ic_map_settings_messages)
                else -> viewHolder.icon.visibility = View.GONE
            }
        }
        // The switch is written only when its shown state differs from the item. When they already
        // match, it is left untouched.
        if ((flags and HAS_TOGGLE_ENABLED) != 0 && viewHolder.switchView.isChecked != item.checked) {
            viewHolder.switchView.isChecked = item.checked
        }
    }

    /**
     * Bit 1 (HAS_CHECKED) updates the switch only when it differs. The subtitle is rebound on
     * every call, whatever the flags: it is shown with helpText when present and hidden when
     * helpText is null.
     */
    private fun bindDeviceLocation(viewHolder: DeviceLocationToggleViewHolder, item: MapSettingsAdapterItemModel.DeviceLocation, flags: Int) {
        if ((flags and HAS_CHECKED) != 0 && viewHolder.switchView.isChecked != item.enabled) {
            viewHolder.switchView.isChecked = item.enabled
        }

        viewHolder.subtitleText.setVisibleOrElse(item.helpText != null)
        if (item.helpText != null) {
            viewHolder.subtitleText.text = item.helpText
        }
    }

    /**
     * Sets VISIBLE along with the image, because an earlier bind of this holder may have hidden
     * the icon.
     */
    private fun showIconResource(viewHolder: IconTextTwoLineViewHolder, @DrawableRes i: Int) {
        viewHolder.icon.visibility = View.VISIBLE
        viewHolder.icon.setImageResource(i)
    }

    /**
     * Sets VISIBLE as well, because bindToggle hides the icon for types without one, and this
     * holder may be recycled from such a row.
     */
    private fun showToggleIcon(viewHolder: ToggleViewHolder, @DrawableRes i: Int) {
        viewHolder.icon.visibility = View.VISIBLE
        viewHolder.icon.setImageResource(i)
    }

    private fun bindHeader(viewHolder: HeaderViewHolder, item: MapSettingsAdapterItemModel.Header) {
        viewHolder.headerText.text = item.text
    }

    private fun bindInfo(viewHolder: InfoViewHolder, item: MapSettingsAdapterItemModel.Info) {
        viewHolder.infoText.text = item.text
    }

    /**
     * The label depends on allVisible: false shows the show-all text, true the hide-all text.
     */
    private fun bindViewAllButton(viewHolder: EndAlignedButtonViewHolder, item: MapSettingsAdapterItemModel.ViewAllButton) {
        viewHolder.button.setText(
            when {
                !item.allVisible -> R.string.button_title_show_all
                else -> R.string.button_title_hide_all
            }
        )
    }

    /**
     * On a full bind, the fixed title and icon are set. Bit 1 rebuilds the subtitle from count: a
     * count of 3 shows "3", and 0 hides the subtitle.
     */
    private fun bindMapUpdates(viewHolder: ButtonViewHolder, item: MapSettingsAdapterItemModel.MapUpdates, flags: Int) {
        if (flags == -1) {
            viewHolder.titleText.setText(R.string.label_map_updates)
            viewHolder.icon.visibility = View.VISIBLE
            viewHolder.icon.setImageResource(R.drawable.ic_map_settings_update_maps)
        }
        if ((flags and HAS_SUBTITLE_TEXT) != 0) {
            if (item.count != 0) {
                viewHolder.subtitleText.text = item.count.toString()
                viewHolder.subtitleText.visibility = View.VISIBLE
            } else {
                viewHolder.subtitleText.visibility = View.GONE
            }
        }
    }

    /**
     * An empty name falls back to the no-maps string, read from the row's own context.
     */
    private fun bindIconMaps(viewHolder: IconButtonViewHolder, item: MapSettingsAdapterItemModel.Maps, flags: Int) {
        if (flags == -1) {
            viewHolder.title.setText(R.string.button_title_maps)
            viewHolder.icon.setImageResource(R.drawable.ic_map_settings_map)
        }
        if ((flags and HAS_SUBTITLE_TEXT) != 0) {
            viewHolder.subtitle.text = when {
                item.name.isNotEmpty() -> item.name
                else -> viewHolder.rootView.context.getString(R.string.title_no_maps)
            }
        }
    }

    /**
     * Unlike the icon variant, an empty name is shown as is, with no fallback text.
     */
    private fun bindTextMaps(viewHolder: TextTwoLineViewHolder, item: MapSettingsAdapterItemModel.Maps, flags: Int) {
        if (flags == -1) {
            viewHolder.primaryText.setText(R.string.button_title_maps)
        }
        if ((flags and HAS_SUBTITLE_TEXT) != 0) {
            viewHolder.secondaryText.text = item.name
        }

    }

    /**
     * Bit 1 sets the subtitle from the selected option's displayName resource.
     */
    private fun bindAutoDownloadOption(viewHolder: TextTwoLineViewHolder, item: MapSettingsAdapterItemModel.MapAutomaticDownloadStartOptionItem, flags: Int) {
        if (flags == -1) {
            viewHolder.primaryText.setText(R.string.label_auto_download)
        }
        if ((flags and HAS_SUBTITLE_TEXT) != 0) {
            viewHolder.secondaryText.setText(item.option.displayName)
        }
    }

    /**
     * Bit 1 shows either the enabled or the disabled label in the subtitle.
     */
    private fun bindChinaMapsMode(viewHolder: TextTwoLineViewHolder, item: MapSettingsAdapterItemModel.ChinaMapsMode, flags: Int) {
        if (flags == -1) {
            viewHolder.primaryText.setText(R.string.label_china_maps_mode)
        }
        if ((flags and HAS_SUBTITLE_TEXT) != 0) {
            viewHolder.secondaryText.setText(when {
                item.enabled -> R.string.label_enabled
                else -> R.string.label_disabled
            })
        }
    }

    /**
     * Takes no flags, because the label is fixed.
     */
    fun bindShowMoreMapTypes(viewHolder: CenteredButtonViewHolder) {
        viewHolder.button.setText(R.string.button_title_show_more_map_types)
    }

    /**
     * View type ids must be distinct, because they key both holder creation and RecyclerView's
     * recycling pools. Any id returned by getItemViewType also needs a branch in
     * onCreateViewHolder, whose else throws.
     */
    companion object {

        private const val ITEM_TYPE_SPACE = 2
        private const val ITEM_TYPE_HEADER = 3
        private const val ITEM_TYPE_SEPARATOR = 4
        private const val ITEM_TYPE_BUTTON_END_ALIGNED = 5
        private const val ITEM_TYPE_INFO = 6
        private const val ITEM_TYPE_BUTTON_ICON = 7
        private const val ITEM_TYPE_IMAGE_BUTTON = 8
        private const val ITEM_TYPE_MAP_ITEM = 9
        private const val ITEM_TYPE_TEXT_TWO_LINE = 10
        private const val ITEM_TYPE_LINE = 11
        private const val ITEM_TYPE_LAYER_TYPE = 12
        private const val ITEM_TYPE_CENTERED_BUTTON = 13
        private const val ITEM_TYPE_ICON_TEXT_TWO_LINE = 14
        private const val ITEM_TYPE_DEVICE_LOCATION_TEXT_TWO_LINE = 15

        private const val ITEM_TYPE_TOGGLE = 1
        private const val ITEM_TYPE_BUTTON = 0
        /**
         * Change bits are read per item kind, so the same value means different things on
         * different rows: 1 is HAS_VALUE_TEXT for a toggle but HAS_SUBTITLE_TEXT for a two-line
         * row. Within one kind the values are distinct powers of two, so they can be combined with
         * or.
         */
        private const val HAS_VALUE_TEXT = 1
        private const val HAS_TOGGLE_ENABLED = 2
        private const val HAS_CHECKED = 1
        private const val HAS_SUBTITLE_TEXT = 1
        private const val HAS_VISIBLE = 2
        private const val HAS_AVAILABLE = 4
        private const val HAS_COLLECTION_TEXT = 1
        private const val HAS_COLLECTION_VISIBLE = 2
        private const val HAS_COLLECTION_ENABLED = 4
        private const val HAS_LINE_DETAILS_TEXT = 1
        private const val HAS_LINE_VISIBLE = 2
        private const val HAS_LINE_SYMBOL_COLOR = 4
    }
}
