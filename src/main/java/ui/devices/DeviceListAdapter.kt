/*
 * Shows account-related list sections in a RecyclerView and turns taps on them into Action values
 * sent to one optional Listener. Items are ListItem subclasses given to the ListAdapter. When two
 * matching items differ, DiffCallback returns an Int bit mask of the changed fields as the change
 * payload. onBindViewHolder ors the payload masks together, or uses -1 for a full bind, and the
 * bindItem extensions update only the views whose bit is set. Click listeners are attached once in
 * onCreateViewHolder and read the listener field at click time, so setListener takes effect
 * without a rebind.
 */
package ui.devices

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.AccountSectionAccountBinding
import com.garmin.android.apps.explore.databinding.AccountSectionSubPagesBinding
import com.garmin.android.apps.explore.databinding.AccountSectionUserDataBinding
import ui.setVisibleOrElse
import ui.tintCompoundDrawables
import java.util.UUID

/**
 * resources is used only to read the caterpillar string when the display name is built.
 */
class DeviceListAdapter(
    private val resources: Resources
) : ListAdapter<DeviceListAdapter.ListItem, DeviceListViewHolder>(DiffCallback()) {
    companion object {
        private const val VIEW_TYPE_ACCOUNT = 0
        private const val VIEW_TYPE_USER_DATA = 1
        private const val VIEW_TYPE_SUB_PAGES = 2

        // Change flags of the account model's diff mask
        const val CHANGE_NAME = 1
        /**
         * Each flag is a single bit, so several can be or-ed into one payload Int and tested
         * separately with `and`.
         */
        const val CHANGE_SYNC_STATUS = 8
        const val CHANGE_USERNAME = 0x10
        const val CHANGE_CATERPILLAR = 0x20
    }

    interface Listener {
        fun onAction(action: Action)
    }

    sealed class ListItem {
        data class ExploreAccount(
            val model: DeviceListAccountInfoModel
        ) : ListItem()

        data class SubPages(
            val showExploreContacts: Boolean,
            val showMapShare: Boolean,
            val customerId: UUID?
        ) : ListItem() {
            /**
             * Sets one bit per differing field, e.g. showMapShare true→false plus a new customerId
             * gives 1 or 2 = 3; identical items give 0.
             */
            fun diffMask(other: SubPages): Int {
                return (if (this.showMapShare != other.showMapShare) {
                    CHANGE_SHOW_MAP_SHARE
                } else 0) or
                        (if (this.customerId != other.customerId) {
                            CHANGE_CUSTOMER_ID
                        } else 0) or
                        (if (this.showExploreContacts != other.showExploreContacts) {
                            CHANGE_SHOW_EXPLORE_CONTACTS
                        } else 0)
            }

            companion object {
                const val CHANGE_SHOW_MAP_SHARE = 1
                const val CHANGE_CUSTOMER_ID = 2
                const val CHANGE_SHOW_EXPLORE_CONTACTS = 4
            }
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Read inside each click handler, so a listener set or cleared after the holders exist still
     * applies; when it is null, clicks are dropped.
     */
    private var listener: Listener? = null

    /**
     * The `when` has no else, so a new ListItem subclass will not compile until it gets a view
     * type here.
     */
    private val ListItem.viewType: Int
        get() = when (this) {
            is ListItem.ExploreAccount -> VIEW_TYPE_ACCOUNT
            is ListItem.SubPages -> VIEW_TYPE_SUB_PAGES
        }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onBindViewHolder(holder: DeviceListViewHolder, position: Int) {
        // An empty payload list makes the payload overload below do a full bind.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: DeviceListViewHolder,
        position: Int,
        rawPayloads: MutableList<Any>
    ) {
        val item = getItem(position)

        // -1 has every bit set, so every `changes and FLAG` test in bindItem is true and all views
        // are written. E.g. payloads [1, 8] reduce to 9, which updates only the name and the sync
        // state. Non-Int payloads are dropped by filterIsInstance.
        val changes = when {
            rawPayloads.isEmpty() -> -1
            else -> rawPayloads.filterIsInstance<Int>()
                // Reduce all changes into a single flag
                .reduce { acc, change ->
                    acc or change
                }
        }

        when {
            (item is ListItem.ExploreAccount) -> {
                // A holder of another type is left unbound rather than cast.
                if (holder is DeviceListViewHolder.AccountViewHolder) {
                    holder.bindItem(item, changes)
                }
            }

            (item is ListItem.SubPages) -> {
                if (holder is DeviceListViewHolder.SubPagesViewHolder) {
                    holder.bindItem(item, changes)
                }
            }
        }
    }

    private fun DeviceListViewHolder.AccountViewHolder.bindItem(
        item: ListItem.ExploreAccount,
        changes: Int
    ) {
        val changeName = (changes and CHANGE_NAME) != 0
        val changeSyncStatus = (changes and CHANGE_SYNC_STATUS) != 0
        val changeUsername = (changes and CHANGE_USERNAME) != 0
        val changeCaterpillar = (changes and CHANGE_CATERPILLAR) != 0

        with(item.model) {
            // Both flags rebuild the same label, because the beta-tester prefix and the name share
            // it. E.g. a beta tester named Ann gets the caterpillar_emoji string, a space, then
            // "Ann"; a null fullName becomes "".
            if (changeName || changeCaterpillar) {
                val name = fullName ?: ""
                val nameToUse = if (isBetaTester) {
                    resources.getString(R.string.caterpillar_emoji) + " " + name
                } else {
                    name
                }
                // Qualified so the label comes from the view holder and not from the model, which
                // `with` makes the inner receiver.
                this@bindItem.profileNameLabel.text = nameToUse
            }

            if (changeUsername) {
                this@bindItem.profileUsernameLabel.text = username ?: ""
            }

            if (changeSyncStatus) {
                // E.g. button disabled and status AVAILABLE gives isEnabled false, isAnimating
                // false and errorDrawable true; status ACTIVE gives isAnimating true and
                // errorDrawable false whatever the button flag is.
                setSyncState(
                    DeviceListViewHolder.AccountViewHolder.SyncButtonState(
                        isEnabled = isWebSyncButtonEnabled && syncStatus == DeviceListAccountInfoModel.SyncStatus.AVAILABLE,
                        isAnimating = (syncStatus == DeviceListAccountInfoModel.SyncStatus.ACTIVE),
                        errorDrawable = !this.isWebSyncButtonEnabled && (syncStatus != DeviceListAccountInfoModel.SyncStatus.ACTIVE)
                    )
                )
            }
        }
    }

    private fun DeviceListViewHolder.SubPagesViewHolder.bindItem(
        item: ListItem.SubPages,
        changes: Int
    ) {
        val changeShowExploreContacts = (changes and ListItem.SubPages.CHANGE_SHOW_EXPLORE_CONTACTS) != 0
        val changeShowMapShare = (changes and ListItem.SubPages.CHANGE_SHOW_MAP_SHARE) != 0
        val changeCustomerId = (changes and ListItem.SubPages.CHANGE_CUSTOMER_ID) != 0

        if (changeShowExploreContacts) {
            accountContacts.setVisibleOrElse(item.showExploreContacts)
        }

        if (changeShowMapShare) {
            accountMapshare.setVisibleOrElse(item.showMapShare)
        }

        // On a customerId change or a full bind, this replaces the app-info listener set in
        // onCreateViewHolder, so taps then report this item's customerId instead of null.
        if (changeCustomerId) {
            accountAppInfo.setOnClickListener {
                onCustomerInfoClick(item, it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceListViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Each view type inflates its own binding without attaching it to the parent; any other
        // value throws IllegalStateException.
        return when (viewType) {
            VIEW_TYPE_ACCOUNT ->
                DeviceListViewHolder.AccountViewHolder(
                    AccountSectionAccountBinding.inflate(inflater, parent, false)
                )

            VIEW_TYPE_USER_DATA ->
                DeviceListViewHolder.UserDataViewHolder(
                    AccountSectionUserDataBinding.inflate(inflater, parent, false)
                )

            VIEW_TYPE_SUB_PAGES ->
                DeviceListViewHolder.SubPagesViewHolder(
                    AccountSectionSubPagesBinding.inflate(inflater, parent, false)
                )

            else -> throw IllegalStateException()
        }.also { holder ->
            when (holder) {
                is DeviceListViewHolder.AccountViewHolder -> {
                    // Listeners are set once per holder rather than per bind; the lambdas call
                    // adapter methods, so they always use the current listener.
                    holder.signOutButton.setOnClickListener { onAccountClick(it) }
                }

                is DeviceListViewHolder.SubPagesViewHolder -> {
                    // Every sub-page row's compound drawables get the same disabled_icon_tint
                    // color at creation.
                    holder.accountContacts.tintCompoundDrawables(R.color.disabled_icon_tint)
                    holder.accountMapshare.tintCompoundDrawables(R.color.disabled_icon_tint)
                    holder.accountPrivacyPolicy.tintCompoundDrawables(R.color.disabled_icon_tint)
                    holder.accountLicenses.tintCompoundDrawables(R.color.disabled_icon_tint)
                    holder.accountAppInfo.tintCompoundDrawables(R.color.disabled_icon_tint)
                    holder.accountAppSettings.tintCompoundDrawables(R.color.disabled_icon_tint)

                    holder.accountContacts.setOnClickListener {
                        onContactsClick(it)
                    }
                    holder.accountMapshare.setOnClickListener {
                        onMapShareClick(it)
                    }
                    holder.accountPrivacyPolicy.setOnClickListener {
                        onPrivacyPolicyClick(it)
                    }
                    holder.accountLicenses.setOnClickListener {
                        onLicensesClick(it)
                    }
                    holder.accountAppSettings.setOnClickListener {
                        onAppSettingsClick(it)
                    }
                    holder.accountAppInfo.setOnClickListener {
                        onAppInfoClick(it)
                    }
                }

                is DeviceListViewHolder.UserDataViewHolder -> {
                    // The switch label is fixed at creation, since this holder has no bind step.
                    holder.sendDataSwitch.setText(R.string.label_sync_user_data)
                }
            }
        }
    }

    /**
     * The clicked view is ignored by each handler; only the Action type reaches the listener.
     */
    private fun onContactsClick(view: View) {
        listener?.onAction(Action.ContactsClicked)
    }

    private fun onMapShareClick(view: View) {
        listener?.onAction(Action.MapShareClicked)
    }

    private fun onPrivacyPolicyClick(view: View) {
        listener?.onAction(Action.PrivacyPolicyClicked)
    }

    private fun onLicensesClick(view: View) {
        listener?.onAction(Action.LicensesClicked)
    }

    private fun onAppSettingsClick(view: View) {
        listener?.onAction(Action.AppSettingsClicked)
    }

    private fun onAppInfoClick(view: View) {
        // This reports no customer id; it applies only until a SubPages bind swaps in
        // onCustomerInfoClick.
        listener?.onAction(Action.AppInfoClicked(null))
    }

    private fun onCustomerInfoClick(item: ListItem.SubPages, view: View) {
        // Uses the item captured at bind time, so the id is the one from the last bind that set
        // the customer-id bit.
        listener?.onAction(Action.AppInfoClicked(item.customerId))
    }

    private fun onAccountClick(view: View) {
        listener?.onAction(Action.SignOutClicked)
    }

    sealed class Action {
        abstract class ToggleAction : Action() {
            /**
             * Subclasses carry the checked state of a toggle with their action.
             */
            abstract val isChecked: Boolean
        }

        object SignOutClicked : Action()

        object ContactsClicked : Action()
        object MapShareClicked : Action()
        object PrivacyPolicyClicked : Action()
        object LicensesClicked : Action()
        object AppSettingsClicked : Action()
        data class AppInfoClicked(val customerId: UUID?) : Action()
    }

    private class DiffCallback : DiffUtil.ItemCallback<ListItem>() {
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            // Any two items of the same subclass count as the same item, so a changed SubPages or
            // ExploreAccount item becomes an in-place update with a payload instead of a remove
            // and insert.
            return oldItem.javaClass == newItem.javaClass
        }

        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            // Data-class equality compares every constructor field; ExploreAccount relies on its
            // model's equals.
            return oldItem == newItem
        }

        /**
         * Called for matching items whose contents differ; it returns the field mask, and a pair
         * of different subclasses yields -1, which means a full bind.
         */
        override fun getChangePayload(oldItem: ListItem, newItem: ListItem): Any {
            return when {
                (oldItem is ListItem.ExploreAccount && newItem is ListItem.ExploreAccount) ->
                    oldItem.model.diffMask(newItem.model)

                (oldItem is ListItem.SubPages && newItem is ListItem.SubPages) ->
                    oldItem.diffMask(newItem)

                else -> -1
            }
        }
    }
}
