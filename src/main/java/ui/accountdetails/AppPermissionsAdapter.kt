package ui.accountdetails

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.AppPermissionExplanationListItemBinding
import com.garmin.android.apps.explore.databinding.AppPermissionListItemBinding

import ui.getAdapterPositionOrNull
import ui.setVisibleOrElse

/**
 * Presents a list of app permissions-related menu items (along with descriptive explanations) in `RecyclerView`.
 */
class AppPermissionsAdapter : ListAdapter<AppPermissionsAdapter.PermissionListItem, RecyclerView.ViewHolder>(PermissionDiffCallback()) {

    /** Invoked when a menu item is clicked. */
    var itemClickListener: ((ClickAction) -> Unit)? = null

    /**
     * Payloads are never read, so every bind, partial or full, redraws the whole row. A holder of
     * the wrong class fails the `as?` cast and is left unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        when (val item = getItem(position)) {
            is PermissionListItem.Explanation -> {
                val explVH = holder as? ExplanationViewHolder
                // The secondary explanation is appended after one space. For example, texts "A"
                // and "B" give "A B". Without a secondary id, only the primary text is shown.
                var explanationText = explVH?.primaryText?.context?.getString(item.itemId)
                explVH?.primaryText?.apply {
                    if (item.secondaryItemId != null) {
                        explanationText += " ${explVH.primaryText.context?.getString(item.secondaryItemId)}"
                    }
                    text = explanationText
                }
            }

            is PermissionListItem.Permission -> {
                (holder as? PermissionViewHolder)?.apply {
                    primaryText.setText(item.itemId)
                    secondaryText.setText(statusTextRes(item.state))
                    // Permission and LocationPermission rows share one view type, so a holder may
                    // arrive from a location row with its warning still shown. It has to be hidden
                    // explicitly here.
                    warningIcon.setVisibleOrElse(false)
                }
            }

            is PermissionListItem.LocationPermission -> {
                (holder as? PermissionViewHolder)?.apply {
                    primaryText.setText(item.itemId)
                    // This `when` covers every LocationPermissionStatus value. Adding a status
                    // fails to compile until it gets a label here.
                    val secondaryTextRes = when (item.state) {
                        LocationPermissionStatus.ALLOWED_WHILE_USING ->
                            R.string.location_permissions_allow_only_foreground
                        LocationPermissionStatus.ALLOWED_ALL_TIME ->
                            R.string.location_permissions_allow_all_the_time
                        LocationPermissionStatus.NOT_ALLOWED -> R.string.permissions_off
                    }
                    secondaryText.setText(secondaryTextRes)
                    // The icon is set on every bind, both to show and to hide it, because holders
                    // are reused.
                    warningIcon.setVisibleOrElse(item.showWarning)
                }
            }
        }
    }

    /**
     * Delegates with an empty payload list, so both bind paths share one implementation.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder, position, arrayListOf())
    }

    override fun getItemViewType(position: Int): Int {
        // Both permission kinds map to one view type and one layout. The throwing branch is
        // unreachable while PermissionListItem has only these three subclasses.
        return if (getItem(position) is PermissionListItem.Permission || getItem(position) is PermissionListItem.LocationPermission) {
            TYPE_PERMISSION
        } else if (getItem(position) is PermissionListItem.Explanation) {
            TYPE_EXPLANATION
        } else throw NoWhenBranchMatchedException()
    }

    /**
     * Returns the appropriate `@StringRes` for `state`: [R.string.permissions_on] if `state` is `true`,
     * [R.string.permissions_off] otherwise.
     */
    @StringRes
    fun statusTextRes(state: Boolean): Int {
        // `true` maps to the "on" label and `false` to the "off" label.
        return if (state) R.string.permissions_on else R.string.permissions_off
    }

    /**
     * Populates [this] with the provided values.
     */
    fun updatePermissions(
        shouldDisplayAllPermissions: Boolean,
        isCalendarPermissionGranted: Boolean,
        isCallLogsPermissionGranted: Boolean,
        isContactsPermissionGranted: Boolean,
        isCameraPermissionGranted: Boolean,
        locationPermissionStatus: LocationPermissionStatus,
        isStorageGranted: Boolean,
        isNearbyDevicesPermissionGranted: Boolean?,
        showLocationPermissionWarning: Boolean
    ) {
        // The background-location explanation is built once and always placed right after the
        // location row. It is the last row in the full list and the second row in the short one.
        val permissions: List<PermissionListItem> = PermissionListItem.Explanation(
            R.string.app_permission_explanation_background_location_alpha,
            R.string.app_permission_usage_explanation_background_location_alpha
        ).let {
            // The full list orders rows as calendar, nearby devices, call logs, contacts, storage,
            // then location. The short list drops calendar and call logs and moves location to the
            // top.
            if (shouldDisplayAllPermissions) {
                // `listOfNotNull` removes the nearby-devices row and its rationale together when
                // the flag is null. A `false` flag still shows the row, marked off.
                listOfNotNull(
                    PermissionListItem.Permission(
                        isCalendarPermissionGranted,
                        R.string.app_permissions_calendar,
                        ClickAction.CalendarClick
                    ),
                    PermissionListItem.Explanation(R.string.app_permissions_explanation_calendar_alpha),
                    if (isNearbyDevicesPermissionGranted != null) {
                        // The null check above smart-casts the flag to a non-null Boolean.
                        PermissionListItem.Permission(
                            isNearbyDevicesPermissionGranted,
                            R.string.title_nearby_devices_permission,
                            ClickAction.NearbyDevicesClick,
                        )
                    } else null,
                    if (isNearbyDevicesPermissionGranted != null) {
                        PermissionListItem.Explanation(R.string.message_bluetooth_permission_rationale_alpha)
                    } else null,
                    PermissionListItem.Permission(
                        isCallLogsPermissionGranted,
                        R.string.app_permissions_call_logs,
                        ClickAction.CallLogsClick
                    ),
                    PermissionListItem.Explanation(R.string.app_permissions_explanation_call_logs),
                    PermissionListItem.Permission(
                        isContactsPermissionGranted,
                        R.string.label_contacts,
                        ClickAction.ContactsClick
                    ),
                    PermissionListItem.Explanation(R.string.app_permissions_explanation_contacts),
                    PermissionListItem.Permission(
                        isStorageGranted,
                        R.string.app_permissions_external_storage,
                        ClickAction.ExternalStorageClick
                    ),
                    PermissionListItem.Explanation(R.string.app_permissions_explanation_external_storage),
                    PermissionListItem.LocationPermission(
                        locationPermissionStatus,
                        R.string.button_title_location,
                        ClickAction.LocationClick,
                        showLocationPermissionWarning
                    ),
                    it
                )
            } else {
                // The nearby-devices pair follows the same null rule as in the full list.
                listOfNotNull(
                    PermissionListItem.LocationPermission(
                        locationPermissionStatus,
                        R.string.button_title_location,
                        ClickAction.LocationClick,
                        showLocationPermissionWarning
                    ),
                    it,
                    if (isNearbyDevicesPermissionGranted != null) {
                        PermissionListItem.Permission(
                            isNearbyDevicesPermissionGranted,
                            R.string.title_nearby_devices_permission,
                            ClickAction.NearbyDevicesClick,
                        )
                    } else null,
                    if (isNearbyDevicesPermissionGranted != null) {
                        PermissionListItem.Explanation(R.string.message_bluetooth_permission_rationale_alpha)
                    } else null,
                    PermissionListItem.Permission(
                        isContactsPermissionGranted,
                        R.string.label_contacts,
                        ClickAction.ContactsClick
                    ),
                    PermissionListItem.Explanation(R.string.app_permissions_explanation_contacts),
                    PermissionListItem.Permission(
                        isStorageGranted,
                        R.string.app_permissions_external_storage,
                        ClickAction.ExternalStorageClick
                    ),
                    PermissionListItem.Explanation(R.string.app_permissions_explanation_external_storage)
                )
            }
        }

        // `submitList` diffs against the current list off the main thread and applies the result
        // later. The rows do not update synchronously.
        submitList(permissions)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Only TYPE_EXPLANATION and TYPE_PERMISSION are produced by getItemViewType. Any other
        // value fails fast.
        return when (viewType) {
            TYPE_EXPLANATION -> {
                val binding = AppPermissionExplanationListItemBinding.inflate(
                    inflater,
                    parent,
                    false
                )
                ExplanationViewHolder(binding = binding)
            }

            TYPE_PERMISSION -> {
                val binding = AppPermissionListItemBinding.inflate(
                    inflater,
                    parent,
                    false
                )
                val newPermissionsVH = PermissionViewHolder(binding = binding)
                newPermissionsVH.apply {
                    // The listener is attached once per holder, so it looks up the item at click
                    // time. A recycled holder therefore reports whatever row it currently shows.
                    button.setOnClickListener {
                        val adapterPosition = getAdapterPositionOrNull()
                        // A null position, for example while the row is being removed, ignores the
                        // click.
                        if (adapterPosition != null) {
                            val item = getItem(adapterPosition)
                            if (item is PermissionListItem.Permission) {
                                itemClickListener?.invoke(item.click)
                            } else if (item is PermissionListItem.LocationPermission) {
                                // Location rows always report LocationClick, whatever their own
                                // `click` field holds.
                                itemClickListener?.invoke(ClickAction.LocationClick)
                            }
                        }
                    }
                }
            }
            else -> error("Invalid view type $viewType")
        }
    }

    /**
     * ViewHolder for [PermissionListItem.Permission] and [PermissionListItem.LocationPermission] items.
     */
    class PermissionViewHolder(
        val binding: AppPermissionListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /** Primary text of the item. */
        val primaryText: TextView = binding.primaryText

        /** Secondary text (i.e. description) of the item. */
        val secondaryText: TextView = binding.secondaryText

        /** Button containing the item. */
        val button: ConstraintLayout = binding.button

        /** (Optional) warning icon of the item. */
        val warningIcon: AppCompatImageView = binding.warningIcon
    }

    /**
     * ViewHolder for [PermissionListItem.Explanation] items.
     */
    class ExplanationViewHolder(
        binding: AppPermissionExplanationListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /** Main text of the item. */
        val primaryText: TextView = binding.primaryText
    }

    /**
     * Action taken when clicking an item in the permissions list.
     */
    sealed class ClickAction {

        /** Denotes a location permission tapped event. */
        object LocationClick : ClickAction()

        /** Denotes a calendar permission tapped event. */
        object CalendarClick : ClickAction()

        /** Denotes a nearby devices permission tapped event. */
        object NearbyDevicesClick : ClickAction()

        /** Denotes a call logs permission tapped event. */
        object CallLogsClick : ClickAction()

        /** Denotes a contacts permission tapped event. */
        object ContactsClick : ClickAction()

        /** Denotes an external storage permission tapped event. */
        object ExternalStorageClick : ClickAction()
    }

    /**
     * Represents distinct types of items in the permissions list.
     */
    sealed class PermissionListItem {

        /**
         * Represents an item denoting a permission in the list.
         *
         * @property [state] `true` if the permission is granted, `false` otherwise.
         * @property [itemId] `@StringRes` identifying the text for denoting the permission.
         * @property [click] the action taken when the item is clicked.
         */
        data class Permission(
            val state: Boolean,
            @StringRes val itemId: Int,
            val click: ClickAction
        ) : PermissionListItem()

        /**
         * Represents an item denoting a permission in the list and optionally a warning.
         *
         * @property [state] the state of the location permission.
         * @property [itemId] `@StringRes` identifying the text for denoting the permission.
         * @property [click] the action taken when the item is clicked.
         * @property [showWarning] `true` if a warning should be presented as well, `false` otherwise.
         */
        data class LocationPermission(
            val state: LocationPermissionStatus,
            @StringRes val itemId: Int,
            val click: ClickAction,
            val showWarning: Boolean
        ) : PermissionListItem()

        /**
         * Represents an item denoting an explanation for an entry in the list.
         *
         * @property [itemId] `@StringRes` identifying the text for denoting the explanation.
         * @property [secondaryItemId] (Optional) `@StringRes` identifying the text for denoting additional explanation.
         */
        data class Explanation(
            @StringRes val itemId: Int,
            @StringRes val secondaryItemId: Int? = null
        ) : PermissionListItem()
    }

    /**
     * [DiffUtil] implementation for presenting differences in [PermissionListItem] items.
     */
    class PermissionDiffCallback : DiffUtil.ItemCallback<PermissionListItem>() {

        /**
         * Returns `true` if [oldItem] and [newItem] are of the same item type (i.e. explanation or permission).
         */
        override fun areItemsTheSame(
            oldItem: PermissionListItem,
            newItem: PermissionListItem
        ): Boolean {
            // Identity is decided by class alone, so any two rows of the same class count as the
            // same item. A permission that changes position is therefore reported as changed
            // content rather than moved.
            val isLocationPermissionItem = oldItem is PermissionListItem.LocationPermission &&
                    newItem is PermissionListItem.LocationPermission
            val isPermissionItem =
                oldItem is PermissionListItem.Permission && newItem is PermissionListItem.Permission
            val isExplanationItem =
                oldItem is PermissionListItem.Explanation && newItem is PermissionListItem.Explanation
            return isLocationPermissionItem || isPermissionItem || isExplanationItem
        }

        /**
         * Returns `true` if [oldItem] and [newItem] are identical (i.e. same contents).
         */
        override fun areContentsTheSame(
            oldItem: PermissionListItem,
            newItem: PermissionListItem
        ): Boolean {
            // Data-class equality compares every field, so a change in state, text, click or
            // warning triggers a rebind.
            return oldItem == newItem
        }
    }

    /**
     * getItemViewType returns these values and onCreateViewHolder switches on them. They must stay
     * distinct.
     */
    companion object {

        /** View type of [PermissionListItem.Permission] and [PermissionListItem.LocationPermission] items. */
        private const val TYPE_PERMISSION = 1

        /** View type of [PermissionListItem.Explanation] items. */
        private const val TYPE_EXPLANATION = 0
    }
}
