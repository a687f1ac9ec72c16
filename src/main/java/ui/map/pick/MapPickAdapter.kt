/*
 * Shows the results of a map pick as a list, mapping each MapPickItem subtype to one of five row
 * layouts. getItemViewType chooses the layout, onCreateViewHolder inflates it and attaches click
 * listeners, and onBindViewHolder checks the holder and item types together before calling the
 * matching bind method. Row clicks are pushed into a relay and reach callers through clickEvents.
 * Message rows post a title-ellipsizing runnable that is stored on the holder, so every two-line
 * bind cancels any pending runnable before it reuses the holder.
 */
package ui.map.pick

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.CollectionItemBinding
import com.garmin.android.apps.explore.databinding.MapPickItemButtonBinding
import com.garmin.android.apps.explore.databinding.MapPickItemFeatureBinding
import com.garmin.android.apps.explore.databinding.MapPickItemPointBinding
import com.garmin.android.apps.explore.databinding.MapPickItemTwoLineBinding
import com.jakewharton.rxrelay2.PublishRelay
import logging.Logger2
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import io.reactivex.Observable
import app.coordinates.CoordinateFormatter
import app.tracking.AddToCollectionUiState
import ui.collection.collectionitems.CollectionItemModel
import ui.collection.collectionitems.CollectionItemViewHolder
import ui.messages.threadslist.AddressChipFormatter
import ui.setVisibleOrElse
import ui.tintDrawable

/**
 * ListAdapter diffs each submitted list with MapPickDiffCallback; coordinateFormatter is used only
 * by point rows and addressListTextHelper only by message rows.
 */
class MapPickAdapter(
    private val coordinateFormatter: CoordinateFormatter,
    private val addressListTextHelper: AddressChipFormatter
) : ListAdapter<MapPickItem, RecyclerView.ViewHolder>(MapPickDiffCallback()) {

    /**
     * A PublishRelay emits only to current subscribers, so clicks made before anyone subscribes
     * are dropped, and it never terminates.
     */
    private val clickRelay: PublishRelay<MapPickItem> = PublishRelay.create()

    /**
     * hide() exposes the relay as a plain Observable, so callers can subscribe but cannot push
     * items into it.
     */
    val clickEvents: Observable<MapPickItem> = clickRelay.hide()

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so it compiles only while it covers every subtype. Several
        // subtypes share a view type, and each pairing must match a holder/item check in
        // onBindViewHolder or the row is only logged.
        return when (val item = getItem(position)) {
            is MapPickItem.UserData -> UDI_VIEW_TYPE
            is MapPickItem.Point -> PICK_POINT_HOLDER_TYPE
            is MapPickItem.Feature -> PICK_FEATURE_HOLDER_TYPE
            is MapPickItem.NewWaypoint -> PICK_BUTTON_HOLDER_TYPE
            is MapPickItem.CurrentActivity -> PICK_TWO_LINE_HOLDER
            is MapPickItem.Navigation -> PICK_TWO_LINE_HOLDER
            // Dog assets reuse the collection item layout
            is MapPickItem.Asset -> UDI_VIEW_TYPE
            is MapPickItem.NavigationPoint -> PICK_BUTTON_HOLDER_TYPE
            is MapPickItem.ReferencePoint -> PICK_BUTTON_HOLDER_TYPE
            is MapPickItem.InReachTrackPoint -> PICK_TWO_LINE_HOLDER
            is MapPickItem.InReachMessage -> PICK_TWO_LINE_HOLDER
        }
    }

    /**
     * Message rows use the two-line layout; category 0 picks the sent-message icon and any other
     * value picks the received one.
     */
    fun bindMessageItem(holder: PickTwoLineHolder, item: MapPickItem.InReachMessage): Any {
        // A recycled holder may still have an earlier message's runnable queued, and removing it
        // stops stale address text from overwriting this title.
        holder.title.removeCallbacks(holder.action)

        val drawable = AppCompatResources.getDrawable(
            holder.binding.root.context,
            if (item.category == 0) R.drawable.ic_sent_message_list else R.drawable.ic_received_message_list
        )

        holder.icon.setImageDrawable(drawable)

        // Falls back to the preset message text when there is no content
        holder.subtitle.setText(
            item.content
                ?.takeIf { it.isNotEmpty() } ?: item.thread.presetId?.let { address ->
                addressListTextHelper.resources.getString(
                    R.string.label_preset_message_default_content_format,
                    address
                )
            }
        )

        // Emergency threads get a fixed title and post no runnable. The old runnable was already
        // removed above, so holder.action is left unused.
        return if (item.thread.isEmergency) {
            holder.title.setText(
                addressListTextHelper.resources.getString(
                    R.string.label_emergency_response_address
                )
            )
        } else {
            // The address text is built from the thread's unresolved addresses, the item's
            // resolved addresses and the preset id.
            val addressText = addressListTextHelper.buildAddressText(
                holder.title.context,
                item.thread.unresolvedAddresses, item.addresses, item.thread.presetId
            )
            // createEllipsizedTextRunnable is an extension available inside the helper's scope.
            // Keeping its result in holder.action is what lets later binds cancel it with
            // removeCallbacks.
            holder.action = with(addressListTextHelper) { holder.title.createEllipsizedTextRunnable(addressText) }

            // The runnable is posted to the title view's queue, so the title is set later rather
            // than during this bind.
            holder.title.post(holder.action)
        }
    }

    fun bindCollectionItem(holder: CollectionItemViewHolder, model: CollectionItemModel) {
        // A null name becomes an empty string, so a recycled row never keeps the previous item's
        // title.
        holder.iconButton.titleText = model.name ?: ""
        holder.iconButton.setListItemSymbol(model)
    }

    /**
     * Asset items reuse the collection row and take their title and line colour from the asset
     * summary; the second state argument is passed as null.
     */
    fun bindDogItem(holder: CollectionItemViewHolder, item: MapPickItem.Asset) {
        holder.iconButton.titleText = item.model.summary.name
        holder.iconButton.setDogItemSymbol(AddToCollectionUiState(item.model.summary.lineColorId, null))
    }

    /**
     * Binding works only when the holder and item pair up as getItemViewType arranged. A mismatch
     * falls to the warning branch and leaves the row showing whatever it last displayed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when {
            holder is CollectionItemViewHolder && item is MapPickItem.UserData -> {
                bindCollectionItem(holder, item.collectionItemModel)
            }
            holder is PickPointHolder && item is MapPickItem.Point -> {
                bindTwoLineItem(holder, item)
            }
            holder is PickFeatureHolder && item is MapPickItem.Feature -> {
                bindFeatureItem(holder, item)
            }
            holder is PickButtonHolder && item is MapPickItem.NewWaypoint -> {
                bindCreateWaypointButton(holder, item)
            }
            holder is PickTwoLineHolder && item is MapPickItem.CurrentActivity -> {
                bindCurrentActivityItem(holder, item)
            }
            holder is PickTwoLineHolder && item is MapPickItem.Navigation -> {
                bindNavigateItem(holder, item)
            }
            holder is PickTwoLineHolder && item is MapPickItem.InReachTrackPoint -> {
                bindTrackPointItem(holder, item)
            }
            holder is PickTwoLineHolder && item is MapPickItem.InReachMessage -> {
                bindMessageItem(holder, item)
            }
            holder is CollectionItemViewHolder && item is MapPickItem.Asset -> {
                bindDogItem(holder, item)
            }
            holder is PickButtonHolder && item is MapPickItem.NavigationPoint -> {
                bindGoButton(holder, item)
            }
            holder is PickButtonHolder && item is MapPickItem.ReferencePoint -> {
                bindSendLocationButton(holder, item)
            }
            else -> {
                Logger2.warning(
                    "View holder (%s) wrong type for position %d",
                    holder.javaClass.simpleName, position
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(parent.context)

        // The position is read when the click happens, not when the holder is created, because the
        // holder is rebound to other positions. NO_POSITION occurs while the item is being removed
        // or is awaiting layout, and such clicks are ignored.
        fun clickListener(viewHolder: RecyclerView.ViewHolder) = View.OnClickListener {
            val position = viewHolder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                getItem(position)?.let {
                    clickRelay.accept(it)
                }
            }
        }

        return when (viewType) {
            // The collection row's checkbox is hidden, and only its icon button emits clicks.
            UDI_VIEW_TYPE -> {
                val collectionItemBinding = CollectionItemBinding.inflate(inflater, parent, false)
                CollectionItemViewHolder(collectionItemBinding).apply {
                    checkbox.setVisibleOrElse(false)
                    iconButton.setOnClickListener(clickListener(this))
                }
            }
            // Point rows set their two icons once at creation because they never change per item.
            // No click listener is attached, so point rows never emit on clickEvents.
            PICK_POINT_HOLDER_TYPE -> {
                val mapPickItemPointBinding = MapPickItemPointBinding.inflate(inflater, parent, false)
                PickPointHolder(mapPickItemPointBinding).apply {
                    val terrainDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_terrain_24dp_black).tintDrawable(ContextCompat.getColor(context, R.color.active_icon_tint))
                    val placeDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_place_24dp_black).tintDrawable(ContextCompat.getColor(context, R.color.active_icon_tint))
                    coordinateText.setCompoundDrawablesRelativeWithIntrinsicBounds(placeDrawable, null, null, null)
                    elevationText.setCompoundDrawablesRelativeWithIntrinsicBounds(terrainDrawable, null, null, null)
                }
            }
            PICK_FEATURE_HOLDER_TYPE -> {
                val mapPickItemFeatureBinding = MapPickItemFeatureBinding.inflate(inflater, parent, false)
                PickFeatureHolder(mapPickItemFeatureBinding).apply {
                    mapPickItemFeatureBinding.root.setOnClickListener(clickListener(this))
                }
            }
            // Button rows emit only when the coordinate button is tapped, not the surrounding row.
            PICK_BUTTON_HOLDER_TYPE -> {
                val mapPickItemButtonBinding = MapPickItemButtonBinding.inflate(inflater, parent, false)
                PickButtonHolder(mapPickItemButtonBinding).apply {
                    coordinateButton.setOnClickListener(clickListener(this))
                }
            }
            // Two-line rows emit when the whole row is tapped, for all four item types that share
            // this layout.
            PICK_TWO_LINE_HOLDER -> {
                val mapPickItemTwoLineBinding = MapPickItemTwoLineBinding.inflate(inflater, parent, false)
                PickTwoLineHolder(mapPickItemTwoLineBinding).apply {
                    mapPickItemTwoLineBinding.root.setOnClickListener(clickListener(this))
                }
            }
            else -> throw IllegalStateException("Invalid view type $viewType")
        }
    }

    /**
     * Three item types share the button holder, so each button bind must set both the icon and the
     * label, or a recycled button would keep another type's values.
     */
    fun bindGoButton(holder: PickButtonHolder, item: MapPickItem.NavigationPoint) {
        AppCompatResources.getDrawable(
            holder.binding.root.context,
            R.drawable.ic_em_map_northup_black_24dp
        )
            .tintDrawable(
                ContextCompat.getColor(
                    holder.binding.root.context,
                    pub.devrel.easypermissions.R.color.colorPrimary
                )
            )
            .let {
                holder.coordinateButton
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                        it,
                        null,
                        null,
                        null
                    )

                // The label is set inside let only so it sits with the icon; it does not depend on
                // the drawable.
                holder.coordinateButton.setText(R.string.button_label_go)
            }
    }

    /**
     * This binds the new-waypoint button with an add icon tinted the same way as the go button.
     */
    fun bindCreateWaypointButton(holder: PickButtonHolder, item: MapPickItem.NewWaypoint) {
        AppCompatResources.getDrawable(
            holder.binding.root.context,
            R.drawable.ic_add_white_24dp
        )
            .tintDrawable(
                ContextCompat.getColor(
                    holder.binding.root.context,
                    pub.devrel.easypermissions.R.color.colorPrimary
                )
            )
            .let {
                holder.coordinateButton
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                        it,
                        null,
                        null,
                        null
                    )

                holder.coordinateButton.setText(R.string.create_waypoint_button_label)
            }
    }

    /**
     * This binds the reference-point button with a share icon and the send-location label, using
     * the same tint as the other buttons.
     */
    fun bindSendLocationButton(holder: PickButtonHolder, item: MapPickItem.ReferencePoint) {
        AppCompatResources.getDrawable(
            holder.binding.root.context,
            R.drawable.ic_share_black_24dp
        ).tintDrawable(
            ContextCompat.getColor(holder.binding.root.context, pub.devrel.easypermissions.R.color.colorPrimary)
        )
            .let {
                holder.coordinateButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    it,
                    null,
                    null,
                    null
                )

                holder.coordinateButton.setText(R.string.button_label_send_location)
            }
    }

    fun bindFeatureItem(holder: PickFeatureHolder, item: MapPickItem.Feature) {
        // Only the name is bound; clicks on feature rows were wired to the root at creation.
        holder.featureName.setText(item.name)
    }

    fun bindTwoLineItem(holder: PickPointHolder, item: MapPickItem.Point) {
        holder.coordinateText.setText((coordinateFormatter.toWhitespaceString(item.coordinateString)))
        // The elevation line is hidden when the value is null, and its text is cleared so it holds
        // nothing stale if it is shown again.
        holder.elevationText.setVisibleOrElse(item.elevation != null)
        holder.elevationText.text = item.elevation ?: ""
    }

    fun bindCurrentActivityItem(holder: PickTwoLineHolder, item: MapPickItem.CurrentActivity) {
        // Message rows share this holder type, so a queued ellipsizing runnable from a previous
        // message must be cancelled before this title is set.
        holder.title.removeCallbacks(holder.action)

        AppCompatResources.getDrawable(
            holder.binding.root.context,
            R.drawable.ic_activity
        ).tintDrawable(
            ContextCompat.getColor(holder.binding.root.context, R.color.explore_current_recording_line)
        ).let {
            // The activity icon is tinted with the current-recording line colour.
            holder.icon.setImageDrawable(it)
        }

        holder.title.setText(R.string.label_current_activity)

        holder.subtitle.text = item.productName
    }

    fun bindTrackPointItem(holder: PickTwoLineHolder, item: MapPickItem.InReachTrackPoint) {
        // This cancels a queued runnable for the same reason as the other two-line binds.
        holder.title.removeCallbacks(holder.action)

        // setImageResource applies no tint, so the icon keeps the drawable's own colours.
        holder.icon.setImageResource(R.drawable.inreach_track_point)

        holder.title.setText(R.string.label_inreach_track_point)

        holder.subtitle.text = item.productName
    }

    fun bindNavigateItem(holder: PickTwoLineHolder, item: MapPickItem.Navigation) {
        holder.title.removeCallbacks(holder.action)

        // The navigation icon is set without a tint, unlike the current-activity icon.
        AppCompatResources.getDrawable(
            holder.binding.root.context,
            R.drawable.ic_active_navigation_icon
        ).let {
            holder.icon.setImageDrawable(it)
        }

        holder.title.setText(R.string.label_activity_generic_navigate)

        holder.subtitle.text = item.productName
    }

    /**
     * The view type values only need to be distinct. UDI_VIEW_TYPE serves both UserData and Asset,
     * and PICK_BUTTON_HOLDER_TYPE serves three item types.
     */
    companion object {
        private const val UDI_VIEW_TYPE = 0
        private const val PICK_POINT_HOLDER_TYPE = 1
        private const val PICK_FEATURE_HOLDER_TYPE = 2
        private const val PICK_BUTTON_HOLDER_TYPE = 3
        private const val PICK_TWO_LINE_HOLDER = 4
    }
}
