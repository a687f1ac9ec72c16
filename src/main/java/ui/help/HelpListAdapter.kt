/*
 * Renders a list of HelpPageItem values in a RecyclerView using two row layouts. getItemViewType
 * sends COURSE_VIEW_TUTORIAL to view type 1, a single button row, and every other item to type 0,
 * a row with an icon, a title and text. onCreateViewHolder inflates the matching binding.
 * onBindViewHolder then picks the drawable, strings and tint for each item and passes them to
 * bindHelpItem or bindTutorialButton. Taps on the tutorial button go into a relay, which callers
 * see as the read-only clicks stream. Lists are diffed by item equality through ListAdapter.
 */
package ui.help

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.core.content.ContextCompat
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.HelpListItemBinding
import com.garmin.android.apps.explore.databinding.HelpPageButtonLayoutBinding
import com.jakewharton.rxrelay2.PublishRelay
import logging.Logger
import ui.setVisibleOrElse

class HelpListAdapter(
    private val context: Context
) : ListAdapter<HelpPageItem, HelpViewHolder>(HelpItemDiffCallback()) {
    /**
     * A PublishRelay delivers each action only to the subscribers present when it is accepted, so
     * a tap made before anyone subscribes is lost. A relay never emits a terminal event.
     */
    private val clickRelay = PublishRelay.create<HelpAction>()
    /**
     * hide() exposes the relay as a plain Observable, so subscribers cannot push actions into it.
     */
    val clicks = clickRelay.hide()

    sealed class HelpAction {
        object TutorialClick : HelpAction()
    }

    /**
     * Both checks use the same equality. An item is therefore never reported as changed in place:
     * an equal item is kept as is, and any other item counts as a removal plus an insertion.
     */
    class HelpItemDiffCallback : DiffUtil.ItemCallback<HelpPageItem>() {
        override fun areItemsTheSame(
            oldItem: HelpPageItem,
            newItem: HelpPageItem
        ) = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: HelpPageItem,
            newItem: HelpPageItem
        ) = oldItem == newItem
    }

    /**
     * These numbers must agree with the branches in onCreateViewHolder and with the holder casts
     * in onBindViewHolder. An item mapped to the wrong type fails with a ClassCastException at
     * bind time.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            HelpPageItem.COURSE_VIEW_TUTORIAL -> 1
            else -> 0
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HelpViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // The parent is passed so the row gets layout params from the RecyclerView, but
            // attachToParent is false because the RecyclerView attaches the view itself.
            0 -> HelpViewHolder.ListItemViewHolder(parent.let { HelpListItemBinding.inflate(inflater, it, false) })
            // The click listener is set once, when the holder is created, not on every bind. This
            // works because the tutorial action does not depend on position: every tap emits the
            // same TutorialClick object.
            1 -> HelpViewHolder.PageButtonViewHolder(parent.let { HelpPageButtonLayoutBinding.inflate(inflater, it, false) }).apply {
                button.setOnClickListener { clickRelay.accept(HelpAction.TutorialClick) }
            }
            else -> throw IllegalStateException()
        }
    }

    /**
     * Only the button text is set here. The click behaviour was already wired when the holder was
     * created.
     */
    fun bindTutorialButton(
        holder: HelpViewHolder.PageButtonViewHolder,
        @StringRes textRes: Int
    ) {
        holder.button.setText(textRes)
    }

    /**
     * Every part of the row is explicitly shown or hidden on each bind. Holders are recycled, so a
     * part that is not reset would keep the content of the item it showed before.
     */
    fun bindHelpItem(
        holder: HelpViewHolder.ListItemViewHolder,
        @DrawableRes iconRes: Int?,
        @StringRes titleRes: Int?,
        @StringRes subtitleRes: Int?,
        subtitleText: String?,
        @ColorRes tintRes: Int? = null
    ) {
        // When iconRes is null the icon is hidden and tintRes is ignored.
        if (iconRes == null) {
            holder.icon.setVisibleOrElse(false)
        } else {
            holder.icon.setVisibleOrElse(true)
            holder.icon.setImageResource(iconRes)
            // Clearing the filter matters for recycled holders. For example, a LIVETRACK row bound
            // into a holder that last showed COLLECTION_PRIMARY would otherwise keep the
            // disabled_icon_tint color over its own icon.
            if (tintRes != null)
                holder.icon.setColorFilter(ContextCompat.getColor(context, tintRes), PorterDuff.Mode.SRC_IN)
            else
                holder.icon.clearColorFilter()
        }

        if (titleRes == null) {
            holder.title.setVisibleOrElse(false)
        } else {
            holder.title.setVisibleOrElse(true)
            holder.title.setText(titleRes)
        }

        // If both are given, subtitleRes wins and subtitleText is ignored. The text view is hidden
        // only when both are null.
        if (subtitleRes == null && subtitleText == null) {
            holder.text.setVisibleOrElse(false)
        } else if (subtitleRes != null) {
            holder.text.setVisibleOrElse(true)
            holder.text.setText(subtitleRes)
        } else if (subtitleText != null) {
            holder.text.setVisibleOrElse(true)
            holder.text.text = subtitleText
        }
    }

    /**
     * Each branch casts the holder to the type that getItemViewType chose for that item. An item
     * with no branch here is only logged and left unbound, so its recycled holder keeps showing
     * its previous content.
     */
    override fun onBindViewHolder(holder: HelpViewHolder, position: Int) {
        when (getItem(position)) {
            // No tint is passed, so the warning icon keeps the drawable's own colors.
            HelpPageItem.COLLECTION_WARNING -> bindHelpItem(
                holder as HelpViewHolder.ListItemViewHolder,
                R.drawable.ic_collections_helper_warning_size,
                R.string.title_help_collection_size_warning,
                R.string.message_help_collection_size_warning_short,
                null
            )
            // Most rows below pass R.color.disabled_icon_tint, which bindHelpItem applies with
            // SRC_IN. That mode keeps the icon's shape and replaces its colors with the tint.
            HelpPageItem.COLLECTION_PRIMARY ->  bindHelpItem(
                holder as HelpViewHolder.ListItemViewHolder,
                R.drawable.ic_help_primary_collection,
                R.string.title_primary_collection,
                R.string.message_help_primary_collection,
                null,
                R.color.disabled_icon_tint
            )
            HelpPageItem.COLLECTION_ADD_TO_DEVICE -> bindHelpItem(
                holder as HelpViewHolder.ListItemViewHolder,
                R.drawable.ic_help_add,
                R.string.title_help_add_to_device,
                R.string.message_help_add_to_device,
                null,
                R.color.disabled_icon_tint
            )
            HelpPageItem.COURSE_EDIT_PLACE_POINT -> bindHelpItem(
                holder as HelpViewHolder.ListItemViewHolder,
                R.drawable.line_edit_place_point,
                R.string.label_placing_a_course_point,
                R.string.label_placing_a_point_explanation,
                null,
                R.color.disabled_icon_tint
            )
            HelpPageItem.COURSE_EDIT_CREATE -> bindHelpItem(
                holder as HelpViewHolder.ListItemViewHolder,
                R.drawable.line_edit_create_route,
                R.string.label_creating_a_course,
                R.string.label_creating_a_route_explanation,
                null,
                R.color.disabled_icon_tint
            )
            HelpPageItem.COURSE_EDIT_DELETE -> bindHelpItem(
                holder as HelpViewHolder.ListItemViewHolder,
                R.drawable.line_edit_delete_point,
                R.string.label_deleting_a_point,
                R.string.label_deleting_a_point_explanation,
                null,
                R.color.disabled_icon_tint
            )
            HelpPageItem.COURSE_EDIT_MOVE_POINT -> bindHelpItem(
                holder as HelpViewHolder.ListItemViewHolder,
                R.drawable.line_edit_move_point,
                R.string.label_moving_a_point,
                R.string.label_moving_a_point_explanation,
                null,
                R.color.disabled_icon_tint
            )
            HelpPageItem.COURSE_EDIT_MOVE_ROUTE -> bindHelpItem(
                holder as HelpViewHolder.ListItemViewHolder,
                R.drawable.line_edit_move_route,
                R.string.label_moving_a_course,
                R.string.label_moving_a_route_explanation,
                null,
                R.color.disabled_icon_tint
            )
            HelpPageItem.COURSE_EDIT_SNAP_TO_PATH -> bindHelpItem(
                holder as HelpViewHolder.ListItemViewHolder,
                R.drawable.ic_snap_to_path_enabled,
                R.string.label_snap_to_path,
                R.string.label_snap_to_path_explanation,
                null,
                R.color.disabled_icon_tint
            )
            // This is the only item bound to a button row, which matches view type 1 from
            // getItemViewType.
            HelpPageItem.COURSE_VIEW_TUTORIAL -> bindTutorialButton(holder as HelpViewHolder.PageButtonViewHolder, R.string.view_tutorial)
            HelpPageItem.LINE_EDIT_CREATE -> bindHelpItem(
                holder as HelpViewHolder.ListItemViewHolder,
                R.drawable.line_edit_create,
                R.string.route_edit_help_create_mode_title,
                R.string.route_edit_help_create_mode_message,
                null,
                R.color.disabled_icon_tint
            )
            HelpPageItem.LINE_EDIT_DELETE -> bindHelpItem(
                holder as HelpViewHolder.ListItemViewHolder,
                R.drawable.line_edit_delete,
                R.string.route_edit_help_delete_mode_title,
                R.string.route_edit_help_delete_mode_message,
                null,
                R.color.disabled_icon_tint
            )
            HelpPageItem.LINE_EDIT_EDIT -> bindHelpItem(
                holder as HelpViewHolder.ListItemViewHolder,
                R.drawable.line_edit_edit,
                R.string.route_edit_help_edit_mode_title,
                R.string.route_edit_help_edit_mode_message,
                null,
                R.color.disabled_icon_tint
            )
            HelpPageItem.LINE_EDIT_DETAILS -> bindHelpItem(
                holder as HelpViewHolder.ListItemViewHolder,
                R.drawable.line_edit_details,
                R.string.route_edit_help_details_mode_title,
                R.string.route_edit_help_details_mode_message,
                null,
                R.color.disabled_icon_tint
            )
            HelpPageItem.LINE_EDIT_UNDO -> bindHelpItem(
                holder as HelpViewHolder.ListItemViewHolder,
                R.drawable.line_edit_undo,
                R.string.button_title_undo,
                R.string.route_edit_help_undo_message,
                null,
                R.color.disabled_icon_tint
            )
            HelpPageItem.LINE_EDIT_REDO -> bindHelpItem(
                holder as HelpViewHolder.ListItemViewHolder,
                R.drawable.line_edit_redo,
                R.string.button_title_redo,
                R.string.route_edit_help_redo_message,
                null,
                R.color.disabled_icon_tint
            )
            HelpPageItem.LINE_EDIT_SNAP_ON -> bindHelpItem(
                holder as HelpViewHolder.ListItemViewHolder,
                R.drawable.line_edit_snap_on,
                R.string.route_edit_auto_snap_on_title,
                R.string.route_edit_auto_snap_on_message,
                null,
                R.color.disabled_icon_tint
            )
            HelpPageItem.LINE_EDIT_SNAP_OFF -> bindHelpItem(
                holder as HelpViewHolder.ListItemViewHolder,
                R.drawable.line_edit_snap_off,
                R.string.route_edit_auto_snap_off_title,
                R.string.route_edit_auto_snap_off_message,
                null,
                R.color.disabled_icon_tint
            )
            // LIVETRACK and MAPSHARE pass no tint, so any filter left on a recycled icon is
            // cleared.
            HelpPageItem.LIVETRACK -> bindHelpItem(
                holder as HelpViewHolder.ListItemViewHolder,
                R.drawable.ic_tracking_icon,
                R.string.label_tracking,
                R.string.tracking_page_help_message_alpha,
                null
            )
            HelpPageItem.MAPSHARE -> bindHelpItem(
                holder as HelpViewHolder.ListItemViewHolder,
                R.drawable.ic_mapshare,
                R.string.title_map_share,
                R.string.mapshare_help_message,
                null
            )
            // The tint color comes from the easypermissions library's R class, not from the app's
            // own resources.
            HelpPageItem.PRESETS -> bindHelpItem(
                holder as HelpViewHolder.ListItemViewHolder,
                R.drawable.ic_presets_messages,
                R.string.label_preset_help_preset_messages,
                R.string.label_preset_help_preset_messages_description,
                null,
                pub.devrel.easypermissions.R.color.colorPrimary
            )

            // Only the subtitle is shown here. With icon and title null, both views are hidden.
            HelpPageItem.CONNECT_SUPPORTS_DEVICES ->
                bindHelpItem(
                    holder = holder as HelpViewHolder.ListItemViewHolder,
                    iconRes = null,
                    titleRes = null,
                    subtitleRes = R.string.connect_app_supports_message,
                    subtitleText = null,
                    tintRes = null
                )

            // The supported-devices text is built at bind time from string resources, so it
            // follows the current locale.
            HelpPageItem.EARTHMATE_SUPPORTS_DEVICES -> {
                val subDeviceNames = listOf(
                    R.string.label_inreach_mini,
                    R.string.label_inreach_explorer_plus,
                    R.string.label_inreach_se_plus,
                    R.string.label_inreach_explorer,
                    R.string.label_inreach_se,
                    R.string.label_inreach_for_mobile_devices
                )

                // The heading goes on its own line, then one bullet line per device. With headings
                // H and names A…F the result is "H\n• A\n• B\n• C\n• D\n• E\n• F". The empty
                // prefix adds nothing.
                val subtitleText = context.getString(R.string.earthmate_app_supports_heading) + "\n" +
                    subDeviceNames.joinToString(
                        separator = "\n",
                        prefix = "",
                        transform = { "\u2022 " + context.getString(it) }
                    )
                // Icon, title and subtitleRes are all null, so the row shows only this composed
                // text.
                bindHelpItem(
                    holder as HelpViewHolder.ListItemViewHolder,
                    null,
                    null,
                    null,
                    subtitleText,
                    null
                )
            }

            HelpPageItem.DEVICE_HELP_DEVICE_UPDATES -> {
                // The first string already ends with a line separator, and the join adds a second
                // one. Where the separator is "\n", strings A and B become "A\n\nB", leaving a
                // blank line between the paragraphs.
                val subtitleText = arrayOf(
                    context.getString(R.string.label_device_updates_info_garmin_connect_or_alpha) + System.lineSeparator(),
                    context.getString(R.string.label_device_updates_info_garmin_express)
                ).joinToString(separator = System.lineSeparator())

                // subtitleRes is null so that the composed subtitleText is used, since a non-null
                // subtitleRes would take precedence.
                bindHelpItem(
                    holder = holder as HelpViewHolder.ListItemViewHolder,
                    iconRes = R.drawable.ic_help_device_updates,
                    titleRes = R.string.label_device_updates,
                    subtitleRes = null,
                    subtitleText = subtitleText,
                    tintRes = R.color.disabled_icon_tint
                )
            }

            HelpPageItem.DEVICE_HELP_SYNC_CURRENT_ACTIVITY -> {
                // The two messages are joined with a single space into one paragraph, for example
                // "M" and "T" give "M T".
                val subtitleText = context.getString(R.string.message_sync_current_activity) + " " +
                    context.getString(R.string.label_turn_off_sync)

                bindHelpItem(
                    holder = holder as HelpViewHolder.ListItemViewHolder,
                    iconRes = R.drawable.ic_help_sync,
                    titleRes = R.string.label_sync_current_activity,
                    subtitleRes = null,
                    subtitleText = subtitleText,
                    tintRes = R.color.disabled_icon_tint
                )
            }

            // Built like the device-updates text, with a blank line between the description and
            // the note.
            HelpPageItem.DEVICE_HELP_GUEST -> {
                val subtitleText = arrayOf(
                    context.getString(R.string.label_guest_device_description_alpha) + System.lineSeparator(),
                    context.getString(R.string.label_guest_device_description_note)
                ).joinToString(separator = System.lineSeparator())

                // tintRes is left at its default of null, so the guest-device icon is shown in its
                // own colors and any earlier filter is cleared.
                bindHelpItem(
                    holder = holder as HelpViewHolder.ListItemViewHolder,
                    iconRes = R.drawable.ic_help_guest_device,
                    titleRes = R.string.label_guest_devices,
                    subtitleRes = null,
                    subtitleText = subtitleText
                )
            }

            else -> Logger.error("Unsupported HelpPageItem")
        }
    }

    companion object
}
