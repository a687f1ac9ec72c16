/*
 * Caches the views of one device info row from its view binding, so an adapter can fill them
 * without repeated lookups. Every field is read once at construction, and the context is used only
 * to build the animated sync drawable.
 */
package ui.devices

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.DeviceInfoBinding
import com.google.android.material.textfield.TextInputEditText

class DeviceInfoViewHolder(context: Context, val binding: DeviceInfoBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val deviceInfoIcon: ImageView = binding.deviceInfoIcon
    val deviceBetaLabel: TextView = binding.deviceBetaLabel
    /**
     * The display-name and edit-name views come from the nested deviceEditableNameLayout binding,
     * not from the root binding.
     */
    val displayNameLayout: LinearLayout = binding.deviceEditableNameLayout.displayNameLayout
    val nameText: TextView = binding.deviceEditableNameLayout.nameText
    val editNicknameButton: AppCompatImageView = binding.deviceEditableNameLayout.editNicknameButton
    val editNameLayout: LinearLayout = binding.deviceEditableNameLayout.editNameLayout
    val editNicknameField: TextInputEditText = binding.deviceEditableNameLayout.editNicknameField
    val deviceSyncErrorLabel: AppCompatTextView = binding.deviceSyncErrorLabel
    val deviceInfoStatusText: TextView = binding.deviceInfoStatusText
    val deviceInfoSerialNumberText: TextView = binding.deviceInfoSerialNumberText
    val deviceInfoSyncedDateText: TextView = binding.deviceInfoSyncedDateText
    val deviceInfoSyncButton: AppCompatImageView = binding.deviceInfoSyncButton
    val currentActivityLabel: TextView = binding.currentActivityLabel
    val guestDeviceLabel: TextView = binding.guestDeviceLabel
    val companionDeviceName: TextView = binding.companionDeviceName
    /**
     * Built once per holder, so each row gets its own drawable instance. The !! turns a null from
     * create, such as a resource that cannot be inflated as an animated vector, into a
     * NullPointerException while the holder is being constructed.
     */
    val syncIcon = AnimatedVectorDrawableCompat.create(context, R.drawable.ic_em_animated_sync)!!
}
