/*
 * Binds DataFieldAdapterModel rows into a RecyclerView and turns taps into two event streams.
 * getItemViewType takes each row's FieldId.viewType, onCreateViewHolder maps that number to a view
 * holder class, and onBindViewHolder fills the holder from the model's label and its
 * DataFieldModelData, taking a missing label from the FieldId. Taps are pushed into two
 * PublishSubjects: wiring made once per holder at creation covers the name-and-icon row and the
 * clickable field rows, and wiring replaced at each bind covers the action and line buttons.
 * create builds the adapter, adds a span lookup when the layout manager is a GridLayoutManager and
 * attaches the adapter, and DIFF lets submitList match rows by id.
 */
package ui.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.DetailsFieldActionButtonsBinding
import com.garmin.android.apps.explore.databinding.DetailsFieldButtonBinding
import com.garmin.android.apps.explore.databinding.DetailsFieldEditTextBinding
import com.garmin.android.apps.explore.databinding.DetailsFieldEndCapBinding
import com.garmin.android.apps.explore.databinding.DetailsFieldLabeledButtonBinding
import com.garmin.android.apps.explore.databinding.DetailsFieldLabeledImageBinding
import com.garmin.android.apps.explore.databinding.DetailsFieldLabeledValueBinding
import com.garmin.android.apps.explore.databinding.DetailsFieldLabeledValueMultilineBinding
import com.garmin.android.apps.explore.databinding.DetailsFieldLineDetailsButtonBinding
import com.garmin.android.apps.explore.databinding.DetailsFieldUnlabeledValueBinding
import com.garmin.android.apps.explore.databinding.DetailsNameAndIconBinding
import com.garmin.android.apps.explore.databinding.DeviceNameWithIconBinding
import com.garmin.android.apps.explore.databinding.ListItemSeparatorBinding
import com.google.android.flexbox.FlexboxLayoutManager
import com.jakewharton.rxbinding3.view.clicks
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Optional
import ui.details.DataFieldAdapterModel.FieldId
import ui.details.DataFieldModelData.ActionButtonData.ActionButtonType
import ui.details.DataFieldModelData.LineButtonData.LineButtonType
import ui.details.DetailsFieldViewHolder.*

/**
 * The field list of the details pages: one view holder per [FieldId.viewType], laid out
 * [spanCount] value fields to a row. Button presses come out of [buttonClicks], presses on the
 * clickable fields (coordinates, collections, note) out of [fieldClicks].
 */
class DetailsFieldListAdapter private constructor(
    private val spanCount: Int,
    private val picasso: Picasso?
) : ListAdapter<DataFieldAdapterModel, DetailsFieldViewHolder>(DIFF) {

    // Share presses come out as EXPORT: a SHARE primary button and the secondary button both
    // report it, so there is no separate share value.
    enum class ButtonClick { EXPORT, SYMBOL, NAVIGATE, RENAME, PLAYBACK, ELEVATION, POINTS }

    // A PublishSubject keeps nothing, so presses made while nobody subscribes are lost, and each
    // subscriber sees only presses made after it subscribed.
    private val buttonClickSubject = PublishSubject.create<ButtonClick>()
    private val fieldClickSubject = PublishSubject.create<DataFieldAdapterModel>()

    // hide() hands out a view that cannot be cast back to the subject, so callers can listen but
    // cannot push clicks in.
    fun buttonClicks(): Observable<ButtonClick> = buttonClickSubject.hide()

    fun fieldClicks(): Observable<DataFieldAdapterModel> = fieldClickSubject.hide()

    // The number must be one that onCreateViewHolder handles, or creating the holder throws.
    override fun getItemViewType(position: Int): Int = getItem(position).id.viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailsFieldViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View types 1 and 4 share one holder class. Any number not listed here, such as 5,
        // reaches the else branch and throws IllegalArgumentException.
        val holder = when (viewType) {
            0 -> ButtonViewHolder(DetailsFieldButtonBinding.inflate(inflater, parent, false))
            // The labelled value holder is given 1 and the adapter's spanCount; the grid lookup in
            // create likewise gives types 1 and 4 a single span.
            1, 4 -> LabeledValueViewHolder(DetailsFieldLabeledValueBinding.inflate(inflater, parent, false), 1, spanCount)
            2 -> LabeledButtonViewHolder(DetailsFieldLabeledButtonBinding.inflate(inflater, parent, false))
            3 -> EditTextViewHolder(DetailsFieldEditTextBinding.inflate(inflater, parent, false))
            6 -> EndCapViewHolder(DetailsFieldEndCapBinding.inflate(inflater, parent, false))
            7 -> LabeledValueMultilineViewHolder(DetailsFieldLabeledValueMultilineBinding.inflate(inflater, parent, false))
            8 -> UnlabeledValueViewHolder(DetailsFieldUnlabeledValueBinding.inflate(inflater, parent, false), 1, 1, false)
            9 -> NameAndIconViewHolder(DetailsNameAndIconBinding.inflate(inflater, parent, false)).also {
                // These subscriptions are made once per holder and are not disposed here, so they
                // last as long as the holder's views. symbolCard and name presses pass through the
                // named mapping functions into buttonClickSubject.
                it.symbolCard.clicks().map(DetailsFieldListAdapterOnCreateViewHolder21::symbolClick).subscribe(buttonClickSubject)
                // symbolButton presses always become SYMBOL.
                it.symbolButton.clicks().map(DetailsFieldListAdapterSymbolButtonClick::symbolClick).subscribe(buttonClickSubject)
                it.name.clicks().map(DetailsFieldListAdapterOnCreateViewHolder23::renameClick).subscribe(buttonClickSubject)
            }
            10 -> ActionButtonsViewHolder(DetailsFieldActionButtonsBinding.inflate(inflater, parent, false))
            11 -> LineDetailsButtonViewHolder(DetailsFieldLineDetailsButtonBinding.inflate(inflater, parent, false))
            12 -> DeviceNameViewHolder(DeviceNameWithIconBinding.inflate(inflater, parent, false))
            13 -> LineDetailsButtonDividerViewHolder(DetailsFieldLineDetailsButtonBinding.inflate(inflater, parent, false), 1, 2)
            14 -> SeparatorViewHolder(ListItemSeparatorBinding.inflate(inflater, parent, false))
            15 -> LabeledImageViewHolder(DetailsFieldLabeledImageBinding.inflate(inflater, parent, false))
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
        // Only view types contained in coordinateFieldIds get a whole-row click that emits the
        // row's model on fieldClicks.
        if (viewType in coordinateFieldIds) {
            // The position is read when the press happens, so a recycled holder reports the row it
            // shows now. getOrNull turns NO_POSITION (-1) into null, which is wrapped in an
            // Optional because RxJava 2 streams cannot carry null.
            holder.itemView.clicks()
                .map { Optional.ofNullable(currentList.getOrNull(holder.bindingAdapterPosition)) }
                .filter(DetailsFieldListAdapterOnCreateViewHolder32::hasValue)
                .map(DetailsFieldListAdapterOnCreateViewHolder33::unwrap)
                .subscribe(fieldClickSubject)
        }
        return holder
    }

    override fun onBindViewHolder(holder: DetailsFieldViewHolder, position: Int) {
        val model = getItem(position)
        val value = model.value
        when (holder) {
            is ButtonViewHolder -> holder.button.text = value.text
            is LabeledValueViewHolder -> {
                // A label on the model wins. Otherwise the FieldId's string resource is used, and
                // a FieldId without one leaves the label null.
                holder.label.text = model.labelText(holder.itemView)
                holder.value.text = value.text
            }
            is LabeledButtonViewHolder -> {
                holder.label.text = model.labelText(holder.itemView)
                holder.value.text = value.text
            }
            is EditTextViewHolder -> holder.text.text = value.text
            is LabeledValueMultilineViewHolder -> {
                holder.label.text = model.labelText(holder.itemView)
                holder.value.text = value.text
            }
            is UnlabeledValueViewHolder -> holder.value.text = value.text
            is NameAndIconViewHolder -> if (value is DataFieldModelData.IconNameDistanceValue) {
                // This holder is filled only when the value is an IconNameDistanceValue; any other
                // value type binds nothing.
                holder.symbolButton.setImageResource(value.icon)
                holder.symbolCard.setCardBackgroundColor(value.backgroundColor)
                holder.name.text = value.name
                holder.distanceAndLocationText.text = value.subValueText
                // GONE removes the line's space. Because a holder can be recycled from a row that
                // had no sub value, visibility is set again on every bind.
                holder.distanceAndLocationText.visibility = if (value.subValueText == null) View.GONE else View.VISIBLE
            }
            is ActionButtonsViewHolder -> if (value is DataFieldModelData.ActionButtonData) {
                // The primary label follows the type: SHARE and PLAYBACK use label strings, and
                // NAVIGATE uses the navigate button string.
                holder.primaryButton.setText(
                    when (value.type) {
                        ActionButtonType.SHARE -> R.string.label_share
                        ActionButtonType.NAVIGATE -> R.string.button_navigate
                        ActionButtonType.PLAYBACK -> R.string.label_playback
                    }
                )
                // toButtonClick returns a function that is built at bind time and called with Unit
                // only on a press, giving EXPORT, NAVIGATE or PLAYBACK.
                val primaryClick = DetailsFieldListAdapterPrimaryButtonClick.toButtonClick(value)
                // setOnClickListener replaces the listener from a previous bind, so a recycled
                // holder reports the click for the row it now shows.
                holder.primaryButton.setOnClickListener { buttonClickSubject.onNext(primaryClick(Unit)) }
                holder.secondaryButton.setText(R.string.label_share)
                // Shown only when hasSecondary is true.
                holder.secondaryButton.visibility = if (value.hasSecondary) View.VISIBLE else View.GONE
                holder.secondaryButton.setOnClickListener {
                    buttonClickSubject.onNext(DetailsFieldListAdapterSecondaryButtonClick.export(Unit))
                }
            }
            is LineDetailsButtonViewHolder -> if (value is DataFieldModelData.LineButtonData) {
                holder.button.setText(value.type.labelRes)
                holder.button.setOnClickListener {
                    buttonClickSubject.onNext(DetailsFieldListAdapterOnBindViewHolder6.lineButtonClick(value.type, Unit))
                }
            }
            is LineDetailsButtonDividerViewHolder -> if (value is DataFieldModelData.LineButtonData) {
                // Bound like the plain line button. View type 13, which this holder serves, gets
                // half a grid row in create's span lookup.
                holder.button.setText(value.type.labelRes)
                holder.button.setOnClickListener {
                    buttonClickSubject.onNext(DetailsFieldListAdapterOnBindViewHolder8.lineButtonClick(value.type, Unit))
                }
            }
            is DeviceNameViewHolder -> if (value is DataFieldModelData.DeviceNameIconValue) {
                holder.deviceName.text = value.name
                // Without a Picasso instance no device image is loaded. With one, the String icon
                // is passed to load.
                picasso?.load(value.icon)?.into(holder.deviceImage)
            }
            is LabeledImageViewHolder -> {
                val iconValue = value as? DataFieldModelData.IconTextValue
                // The model's label comes first, then the IconTextValue's own label; any other
                // value type without a model label shows no label.
                holder.label.text = model.label ?: iconValue?.label
                holder.value.text = value.text
                // The image and its content description are set only for an IconTextValue, and the
                // label also serves as the description.
                iconValue?.let {
                    holder.image.setImageResource(it.iconRes)
                    holder.image.contentDescription = it.label
                }
            }
            is EndCapViewHolder, is SeparatorViewHolder -> Unit
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<DataFieldAdapterModel>() {
            // Rows count as the same item when their ids match. Two rows with the same FieldId,
            // such as the two separators the point pages add, are therefore told apart by id
            // alone.
            override fun areItemsTheSame(oldItem: DataFieldAdapterModel, newItem: DataFieldAdapterModel) =
                oldItem.id == newItem.id
            // Contents are compared with data class equality over id, label, value and
            // signalStrength, so a change in any of them rebinds the row.
            override fun areContentsTheSame(oldItem: DataFieldAdapterModel, newItem: DataFieldAdapterModel) =
                oldItem == newItem
        }

        /**
         * The text shown by the plain value holders: TextValue and IconTextValue give their text,
         * IconNameDistanceValue and DeviceNameIconValue give their name, and any other value gives
         * null.
         */
        private val DataFieldModelData.text: String?
            get() = when (this) {
                is DataFieldModelData.TextValue -> text
                is DataFieldModelData.IconTextValue -> text
                is DataFieldModelData.IconNameDistanceValue -> name
                is DataFieldModelData.DeviceNameIconValue -> name
                else -> null
            }

        /** A row whose model carries no label shows its field's name. */
        private fun DataFieldAdapterModel.labelText(view: View): String? =
            label ?: id.labelRes?.let(view.context::getString)

        /**
         * The default label for rows that have none. Ids not listed return null, so labelText
         * leaves those rows unlabelled.
         */
        private val FieldId.labelRes: Int?
            get() = when (this) {
                FieldId.Speed -> R.string.navigation_attribute_speed
                // Elevation and MapElevation share one title, as do the two coordinate display ids
                // further down.
                FieldId.Elevation, FieldId.MapElevation -> R.string.info_field_title_elevation
                FieldId.Duration -> R.string.info_field_title_duration
                FieldId.Distance -> R.string.info_field_title_distance
                FieldId.Date -> R.string.info_field_title_date
                FieldId.Time -> R.string.message_details_label_time
                FieldId.Heading -> R.string.navigation_attribute_heading
                FieldId.DistanceToStart -> R.string.info_field_title_distance_to_start
                FieldId.Bearing -> R.string.navigation_attribute_bearing
                FieldId.Status -> R.string.info_field_title_status
                FieldId.NumberOfPoints -> R.string.label_points
                FieldId.Length -> R.string.label_length
                FieldId.Course -> R.string.info_field_title_course
                FieldId.CreatedDate -> R.string.info_field_title_created
                FieldId.DateStarted -> R.string.info_field_title_date_started
                FieldId.TimeStarted -> R.string.info_field_title_time_started
                FieldId.LastPositionUpdate -> R.string.info_field_title_last_position_update
                FieldId.Device -> R.string.message_details_label_device
                FieldId.MaxElevation -> R.string.info_field_title_max_elevation
                FieldId.ClimbingElevation -> R.string.info_field_title_elevation_gain
                FieldId.Collections -> R.string.info_field_title_collections
                FieldId.CoordinateDisplay, FieldId.CoordinateDisplayFullWidth -> R.string.info_field_title_coordinates
                FieldId.From -> R.string.info_field_title_from
                FieldId.To -> R.string.info_field_title_to
                else -> null
            }

        private val LineButtonType.labelRes: Int
            get() = when (this) {
                LineButtonType.POINTS -> R.string.label_points
                LineButtonType.ELEVATION -> R.string.info_field_title_elevation
            }

        /**
         * Sets up [recyclerView] with a new adapter. Without [withAnimation] item changes are not
         * animated; a [GridLayoutManager] gets spans matching the fields' widths.
         */
        fun create(
            recyclerView: RecyclerView,
            spanCount: Int,
            withAnimation: Boolean = false,
            layoutManager: RecyclerView.LayoutManager = FlexboxLayoutManager(recyclerView.context),
            picasso: Picasso? = null
        ): DetailsFieldListAdapter {
            // The holders are built with this spanCount, but the span lookup below reads
            // layoutManager.spanCount.
            val adapter = DetailsFieldListAdapter(spanCount, picasso)
            // Only a GridLayoutManager gets a span lookup. The default FlexboxLayoutManager, which
            // both point pages use, gets none.
            if (layoutManager is GridLayoutManager) {
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Types 1 and 4 take one span, type 13 half a row and any other type the whole
                    // row. With a spanCount of 4, a row holds four value fields or two type-13
                    // buttons.
                    override fun getSpanSize(position: Int): Int = when (adapter.getItemViewType(position)) {
                        1, 4 -> 1
                        // maxOf keeps at least one span: a spanCount of 3 gives 3 / 2 = 1, and a
                        // spanCount of 1 gives 0, which is raised to 1.
                        13 -> maxOf(1, layoutManager.spanCount / 2)
                        else -> layoutManager.spanCount
                    }
                }
            }
            // The lookup runs only when the RecyclerView lays out its rows, by which time the
            // adapter has been attached below.
            recyclerView.layoutManager = layoutManager
            if (!withAnimation) {
                // A null itemAnimator turns off item animations, so each submitList shows its
                // changes without animating.
                recyclerView.itemAnimator = null
            }
            recyclerView.adapter = adapter
            return adapter
        }
    }
}
