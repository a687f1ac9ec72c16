/*
 * Wraps each list section's view binding in a RecyclerView.ViewHolder, with one subclass per
 * section layout. DeviceListAdapter creates them by view type and writes to the views they expose.
 * Because the class is sealed, every subclass is in this file, so a `when` over holders can be
 * exhaustive. AccountViewHolder keeps the last SyncButtonState it was given.
 */
package ui.devices

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garmin.android.apps.explore.databinding.AccountSectionAccountBinding
import com.garmin.android.apps.explore.databinding.AccountSectionSubPagesBinding
import com.garmin.android.apps.explore.databinding.AccountSectionUserDataBinding

sealed class DeviceListViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    class SubPagesViewHolder(
        val binding: AccountSectionSubPagesBinding
    ) : DeviceListViewHolder(binding) {
        val accountContacts = binding.accountContacts
        val accountMapshare = binding.accountMapshare
        val accountPrivacyPolicy = binding.accountPrivacyPolicy
        val accountLicenses = binding.accountLicenses
        val accountAppInfo = binding.accountAppInfo
        val accountAppSettings = binding.accountAppSettings
    }

    class AccountViewHolder(
        val binding: AccountSectionAccountBinding
    ) : DeviceListViewHolder(binding) {
        val profileNameLabel = binding.profileNameLabel
        val profileUsernameLabel = binding.profileUsernameLabel
        val signOutButton = binding.signOutButton

        /**
         * Starts null and holds only the latest state passed to setSyncState, each new call
         * replacing the previous one.
         */
        private var _syncState: SyncButtonState? = null

        fun setSyncState(state: SyncButtonState) {
            _syncState = state
        }

        data class SyncButtonState(
            val isEnabled: Boolean,
            val isAnimating: Boolean,
            val errorDrawable: Boolean,
        )
    }

    class UserDataViewHolder(
        val binding: AccountSectionUserDataBinding
    ) : DeviceListViewHolder(binding) {
        /**
         * The switch sits in an included layout, so it is reached through that layout's own
         * binding.
         */
        val sendDataSwitch = binding.listItemSwitch.listItemSwitch
    }
}
