/*
 * Turns each WifiSetupState into a flat list of WifiSetupAction rows for a RecyclerView, and turns
 * taps on those rows into WiFiSetupEvent values. submitState builds the list and ListAdapter diffs
 * it against the current one. getItemViewType and onCreateViewHolder then pick a layout for each
 * action type, and onBindViewHolder fills in the few rows that carry data. Click and editor
 * handlers are attached once per holder, look up the holder's current item when the event fires,
 * and push events into the actions subject, which outside code reads through actionStream.
 * DiffCallback turns changes to the manual-entry and scanned-network rows into an Int bit mask, so
 * binding touches only the views that changed.
 */
package ui.devices.wifi

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.ListItemButtonWithImageBinding
import com.garmin.android.apps.explore.databinding.ListItemHeaderBinding
import com.garmin.android.apps.explore.databinding.ListItemSeparatorBinding
import com.garmin.android.apps.explore.databinding.ListItemTextButtonBinding
import com.garmin.android.apps.explore.databinding.ManuallyAddNetworkLayoutBinding
import com.garmin.android.apps.explore.databinding.NoItemsPlaceholderBinding
import com.garmin.android.apps.explore.databinding.NoWiFiNetworksBinding
import com.garmin.android.apps.explore.databinding.WifiPasswordListItemBinding
import com.garmin.explore.devicedefs.smart.WifiSetupModel

import io.reactivex.subjects.PublishSubject

import ui.devices.ListItemButtonWithImageViewHolder
import ui.devices.NoItemsPlaceholderViewHolder
import ui.hideSoftInput
import ui.setVisibleOrElse
import ui.tintDrawableWithStateList
import ui.util.BaseViewHolder

/**
 * Allows user to add scanned networks, saved networks, or
 * add a network manually.
 */
class WifiNetworkListAdapter : ListAdapter<WifiSetupAction, ViewHolder>(DiffCallback()) {

    /**
     * Events reach only the subscribers present when they are emitted; a PublishSubject keeps no
     * backlog, so a subscriber attached later misses earlier taps.
     */
    private val actions = PublishSubject.create<WiFiSetupEvent>()
    /**
     * hide() exposes the subject as a plain Observable, so only this adapter can emit into it.
     */
    val actionStream = actions.hide()

    /**
     * Maps a state to rows and hands them to submitList; ListAdapter diffs them against the
     * current list off the main thread and dispatches only the changes. Connect items are drawn as
     * separators (view type 10), which is why one follows nearly every row. Loading, ErrorState,
     * NetworkConnection and NetworkNameState submit an empty list, which clears every row.
     */
    fun submitState(newState: WifiSetupState) {
        submitList(when (newState) {
            is WifiSetupState.ScannedNetworkList -> {
                // Each scanned access point becomes a row followed by a separator. With points A
                // and B the full list is Skip, Connect, A, Connect, B, Connect, Cancel, Connect,
                // StartScan, Connect: ten rows.
                val networkItems = if (newState.scannedAccessPoints.any()) {
                    newState.scannedAccessPoints.map(WifiSetupAction::ScannedNetworkSelected)
                        .zip(Array(newState.scannedAccessPoints.size) { WifiSetupAction.Connect })
                        .flatMap { listOf<WifiSetupAction>(it.first, it.second) }
                } else {
                    // With no scanned points, a single Save row stands in for the network rows and
                    // shows the no-WiFi-networks placeholder (view type 14).
                    listOf(WifiSetupAction.Save)
                }

                // Skip is drawn as the choose-a-network header, Cancel as a placeholder row with
                // no text, and StartScan as the add-a-network-manually button.
                listOf<WifiSetupAction>(
                    WifiSetupAction.Skip,
                    WifiSetupAction.Connect
                ) + networkItems + listOf(
                    WifiSetupAction.Cancel,
                    WifiSetupAction.Connect,
                    WifiSetupAction.StartScan,
                    WifiSetupAction.Connect
                )
            }
            is WifiSetupState.StoredNetworkList -> {
                // Uses the same row-and-separator pairing as the scanned list, applied to the
                // stored access points.
                val items = newState.storedAccessPoints.map(WifiSetupAction::SavedNetworkSelected)
                    .zip(Array(newState.storedAccessPoints.size) { WifiSetupAction.Connect })
                    .flatMap { listOf<WifiSetupAction>(it.first, it.second) }
                when {
                    // Done is drawn as the saved-networks header. A MaxNumberOfNetworksReached row
                    // is appended only when selectedIndex is non-null, and it carries that value.
                    // An empty stored list yields just Refresh, the no-saved-networks placeholder.
                    items.any() ->
                        listOf<WifiSetupAction>(WifiSetupAction.Done) + items +
                                listOfNotNull(newState.selectedIndex?.let { WifiSetupAction.MaxNumberOfNetworksReached(it) })
                    else -> listOf(WifiSetupAction.Refresh)
                }
            }
            is WifiSetupState.InitialState -> listOf(WifiSetupAction.Refresh)
            is WifiSetupState.ScannedNetworkSelection ->
                listOf(
                    WifiSetupAction.Cancel,
                    WifiSetupAction.Connect,
                    WifiSetupAction.PasswordEntered(newState.scannedAccessPoint, ""),
                    WifiSetupAction.Connect
                )
            is WifiSetupState.CurrentNetworkState -> {
                // Open networks get no update-password rows. A secured network therefore yields
                // ten rows and an open one six: Cancel, separator, test connection, separator,
                // forget, separator.
                when {
                    newState.currentStoredAccessPoint.securityType == WifiSetupModel.SecurityType.Open -> listOf<WifiSetupAction>()
                    else -> listOf(
                        WifiSetupAction.Cancel,
                        WifiSetupAction.Connect,
                        WifiSetupAction.UpdatePassword(newState.currentStoredAccessPoint),
                        WifiSetupAction.Connect
                    )
                }.plus(
                    listOf(
                        WifiSetupAction.Cancel,
                        WifiSetupAction.Connect,
                        WifiSetupAction.TestNetworkConnection(newState.currentStoredAccessPoint),
                        WifiSetupAction.Connect,
                        WifiSetupAction.ForgetNetwork(newState.currentStoredAccessPoint),
                        WifiSetupAction.Connect
                    )
                )
            }
            is WifiSetupState.ManualNetworkEntry -> listOf(
                WifiSetupAction.Cancel,
                WifiSetupAction.Connect,
                WifiSetupAction.NetworkNameAndSecurity(
                    WiFiNetworkModel(
                        networkName = newState.networkName,
                        networkSecurityType = newState.securityType,
                        password = newState.password
                    )
                ),
                WifiSetupAction.Connect
            )
            is WifiSetupState.Loading,
            is WifiSetupState.ErrorState,
            is WifiSetupState.NetworkConnection,
            is WifiSetupState.NetworkNameState -> emptyList()
        })
    }

    /**
     * This is the partial-bind entry point. flag merges the Int payloads produced by
     * DiffCallback.getChangePayload. With no payloads it is -1, which has every bit set, so each
     * CHANGED_* test passes and the row is bound in full.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        val flag: Int = if (payloads.isNotEmpty()) {
            // Several pending payloads are OR-ed together. Masks 1 and 4 give 5, so the name and
            // password are rewritten while the lock and security views are left alone.
            payloads.filterIsInstance<Int>().reduce { mask, next ->
                mask or next
            }
        } else -1

        val item = getItem(position)
        when (item) {
            is WifiSetupAction.ScannedNetworkSelected -> {
                // A ScannedNetworkSelected row is always created as a TextButtonViewHolder (view
                // type 3), so this cast matches the holder built for it.
                with(holder as TextButtonViewHolder) {
                    if ((flag and CHANGED_NAME) != 0) {
                        (holder as? TextButtonViewHolder)?.textView?.text = item.model.ssid
                    }
                    // The lock icon follows the security type: it is removed for Open networks and
                    // placed at the end of the text for every other type.
                    if ((flag and CHANGED_LOCK) != 0) {
                        val context = holder.itemView.context
                        // A tinted drawable is built on each lock update, using the active-icon
                        // color state list.
                        val lockDrawable = tintDrawableWithStateList(
                            VectorDrawableCompat.create(
                                context.resources,
                                R.drawable.ic_collections_helper_locked_icon,
                                null
                            ),
                            ContextCompat.getColorStateList(context, R.color.active_icon_tint)
                        )
                        when {
                            item.model.securityType == WifiSetupModel.SecurityType.Open ->
                                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                            else ->
                                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    null,
                                    null,
                                    lockDrawable,
                                    null
                                )
                        }
                    }
                }
            }
            is WifiSetupAction.SavedNetworkSelected ->
                (holder as? TextButtonViewHolder)?.textView?.text = item.model.ssid
            is WifiSetupAction.MaxNumberOfNetworksReached -> {
                // Formats the row's text with maxNumberOfNetworks, replacing the unformatted
                // string set when the holder was created.
                val string = holder.itemView.context.getString(R.string.label_max_number_of_networks_allowed, item.maxNumberOfNetworks)
                (holder as? NoItemsPlaceholderViewHolder)?.placeholderText?.text = string
            }
            is WifiSetupAction.NetworkNameAndSecurity -> {
                // Only the views whose bit is set are rewritten; the others keep whatever the user
                // has typed or selected in them.
                with(holder as ManualNetworkViewHolder) {
                    if ((flag and CHANGED_NAME) != 0) {
                        networkNameBox.setText(item.model.networkName)
                    }
                    if ((flag and CHANGED_LOCK) != 0) {
                        // The spinner was filled from SecurityType.values() in the same order, so
                        // the enum's index equals the spinner position.
                        securitySpinner.setSelection(
                            WifiSetupModel.SecurityType.values().indexOf(
                                item.model.networkSecurityType
                            )
                        )
                        // The password field and its label are shown only when the type is not
                        // Open.
                        passwordLayout.setVisibleOrElse(item.model.networkSecurityType != WifiSetupModel.SecurityType.Open)
                        passwordLabel.setVisibleOrElse(item.model.networkSecurityType != WifiSetupModel.SecurityType.Open)
                    }
                    if ((flag and CHANGED_PASSWORD) != 0) {
                        // A null password leaves the box as it is.
                        item.model.password?.let { passwordBox.setText(it) }
                    }
                }
            }
            // The other rows take no data: their text is set when they are created.
            else -> Unit
        }
    }

    /**
     * A full bind passes an empty payload list, which the overload above treats as flag -1.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        onBindViewHolder(holder, position, mutableListOf())
    }

    // View types handled in onCreateViewHolder.
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is WifiSetupAction.Done -> 0
        is WifiSetupAction.SavedNetworkSelected -> 1
        is WifiSetupAction.ScannedNetworkSelected -> 3
        is WifiSetupAction.MaxNumberOfNetworksReached -> 2
        is WifiSetupAction.UpdatePassword -> 4
        is WifiSetupAction.TestNetworkConnection -> 5
        is WifiSetupAction.ForgetNetwork -> 6
        is WifiSetupAction.PasswordEntered -> 12
        is WifiSetupAction.Skip -> 7
        is WifiSetupAction.StartScan -> 8
        is WifiSetupAction.Refresh -> 9
        is WifiSetupAction.Connect -> 10
        is WifiSetupAction.Cancel -> 11
        is WifiSetupAction.NetworkNameAndSecurity -> 13
        is WifiSetupAction.Save -> 14
    }

    /**
     * Builds one holder for each view type and wires its listeners once. Handlers resolve the item
     * through adapterPosition when the event fires, so a recycled holder acts on its current row.
     * An unknown view type throws IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Done rows are drawn as the saved-networks header.
            0 -> BaseViewHolder.HeaderViewHolder(ListItemHeaderBinding.inflate(inflater, parent, false)).apply {
                headerText.setText(R.string.title_saved_networks)
            }
            1 -> ListItemTextButtonBinding.inflate(inflater, parent, false).run {
                TextButtonViewHolder(this).apply {
                    // This holder is bound to SavedNetworkSelected items. The handler emits
                    // StoredNetworkTested, which opens the network's own rows.
                    binding.root.setOnClickListener { onNetworkClick(this, it) }
                }
            }
            3 ->
                ListItemTextButtonBinding.inflate(inflater, parent, false).run {
                    TextButtonViewHolder(this).apply {
                        // This holder is bound to ScannedNetworkSelected items. The handler emits
                        // ScannedNetworkSelected.
                        binding.root.setOnClickListener { onSavedNetworkClick(this, it) }
                    }
                }
            // Skip rows are drawn as the choose-a-WiFi-network header.
            7 -> BaseViewHolder.HeaderViewHolder(ListItemHeaderBinding.inflate(inflater, parent, false)).apply {
                headerText.setText(R.string.title_choose_a_wifi_network)
            }
            // Connect rows are separators and take no data.
            10 -> BaseViewHolder.SeparatorViewHolder(ListItemSeparatorBinding.inflate(inflater, parent, false))
            // UpdatePassword, TestNetworkConnection, ForgetNetwork and StartScan share one button
            // layout; viewType picks the button's label and its click handler.
            4, 5, 6, 8 ->
                ListItemButtonWithImageBinding.inflate(inflater, parent, false).run {
                    ListItemButtonWithImageViewHolder(this).apply {
                        when (viewType) {
                            8 -> {
                                button.setText(R.string.title_add_a_network_manually)
                                button.setOnClickListener { onManualAddClick(this, it) }
                            }
                            6 -> {
                                button.setText(R.string.title_forget_network)
                                button.setOnClickListener { onForgetNetworkClick(this, it) }
                            }
                            4 -> {
                                button.setText(R.string.title_update_wifi_network_password)
                                button.setOnClickListener { onUpdatePasswordClick(this, it) }
                            }
                            5 -> {
                                button.setText(R.string.title_test_network_connection)
                                button.setOnClickListener { onTestConnectionClick(this, it) }
                            }
                        }
                    }
                }
            // PasswordEntered rows can be submitted from the keyboard's done action or from the
            // add button; the cancel button emits Cancel.
            12 -> {
                WifiPasswordListItemBinding.inflate(inflater, parent, false).run {
                    WifiPasswordViewHolder(this).apply {
                        passwordBox.setOnEditorActionListener { view, actionId, keyEvent ->
                            onPasswordEditorAction(this, view, actionId, keyEvent)
                        }
                        addButton.setOnClickListener { onPasswordSaveClick(this, it) }
                        cancelButton.setOnClickListener { onPasswordCancelClick(this, it) }
                    }
                }
            }
            // Cancel rows (11) use the placeholder layout with no text. MaxNumberOfNetworksReached
            // rows (2) start with the raw string, and onBindViewHolder replaces it with the
            // formatted one.
            2, 11 -> NoItemsPlaceholderBinding.inflate(inflater, parent, false).run {
                NoItemsPlaceholderViewHolder(this).apply {
                    when (viewType) {
                        2 -> (placeholderText.setText(R.string.label_max_number_of_networks_allowed))
                    }
                }
            }
            // Refresh (9) and Save (14) share the no-networks layout and differ only in their
            // placeholder string.
            9, 14 -> NoWiFiNetworksBinding.inflate(inflater, parent, false).run {
                NoNetworksViewHolder(this).apply {
                    when (viewType) {
                        9 -> placeholderText.setText(R.string.no_saved_networks_placeholder)
                        14 -> placeholderText.setText(R.string.no_wifi_networks_placeholder)
                    }
                }
            }
            // NetworkNameAndSecurity rows hold the manual-entry form: name box, security spinner,
            // password box, and add and cancel buttons.
            13 -> ManuallyAddNetworkLayoutBinding.inflate(inflater, parent, false).run {
                ManualNetworkViewHolder(this).apply {
                    addButton.setOnClickListener { onManualNetworkSave(this, it) }
                    cancelButton.setOnClickListener { onManualNetworkCancel(it) }

                    val context = parent.context
                    // Entries come from SecurityType.values() in declaration order, and each one
                    // is shown with its label string. The bind and save code index back into
                    // values() by spinner position, so both sides rely on the same order.
                    securitySpinner.adapter = ArrayAdapter<String>(
                        context,
                        R.layout.explore_spinner_item,
                        WifiSetupModel.SecurityType.values().map {
                            itemView.context.getString(it.getSecurityTypeLabel())
                        }
                    ).apply {
                        setDropDownViewResource(R.layout.explore_spinner_item)
                    }
                    // The form's model is not edited here. Instead each selection is reported as
                    // ManualNetworkChanged, carrying a copy of the row's model with its security
                    // type replaced.
                    securitySpinner.onItemSelectedListener =
                        object : AdapterView.OnItemSelectedListener {

                            override fun onNothingSelected(parent: AdapterView<*>?) {
                                // no-op
                            }

                            override fun onItemSelected(
                                parent: AdapterView<*>,
                                view: View,
                                position: Int,
                                id: Long
                            ) {
                                // If the holder has no position, or its item is of another type,
                                // nothing is emitted.
                                val item = this@apply
                                    .takeIf { it.adapterPosition != RecyclerView.NO_POSITION }
                                    ?.let { getItem(it.adapterPosition) } as? WifiSetupAction.NetworkNameAndSecurity
                                item?.let {
                                    actions.onNext(
                                        WiFiSetupEvent.ManualNetworkChanged(
                                            it.model.copy(
                                                networkSecurityType = WifiSetupModel.SecurityType.values()[position]
                                            )
                                        )
                                    )
                                }
                            }
                        }
                }
            }
            else -> throw IllegalStateException("This viewType is not supported.")
        }
    }

    /**
     * Tapping a saved network row reports its model as StoredNetworkTested.
     */
    private fun onNetworkClick(holder: TextButtonViewHolder, view: View) {
        val item = holder
            .takeIf { it.adapterPosition != RecyclerView.NO_POSITION }
            ?.let { getItem(it.adapterPosition) } as? WifiSetupAction.SavedNetworkSelected
        item?.let { actions.onNext(WiFiSetupEvent.StoredNetworkTested(it.model)) }
    }

    /**
     * Handles the password box's editor action. Only IME_ACTION_DONE is consumed and returns true;
     * every other action returns false and keeps its default handling.
     */
    private fun onPasswordEditorAction(
        holder: WifiPasswordViewHolder,
        view: TextView,
        actionId: Int,
        keyEvent: KeyEvent?
    ): Boolean {
        return when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                view.clearFocus()
                view.hideSoftInput()
                // The password comes from the text box, not from the item's model; when the box
                // has no text, an empty string is sent.
                val item = holder
                    .takeIf { it.adapterPosition != RecyclerView.NO_POSITION }
                    ?.let { getItem(it.adapterPosition) } as? WifiSetupAction.PasswordEntered
                item?.let {
                    actions.onNext(
                        WiFiSetupEvent.PasswordEntered(
                            it.model,
                            holder.passwordBox.text?.toString() ?: ""
                        )
                    )
                    holder.passwordBox.clearFocus()
                    holder.passwordBox.hideSoftInput()
                }
                true
            }
            else -> false
        }
    }

    /**
     * Sends the same PasswordEntered event as the done action, triggered here by the add button.
     */
    private fun onPasswordSaveClick(holder: WifiPasswordViewHolder, view: View) {
        val item = holder
            .takeIf { it.adapterPosition != RecyclerView.NO_POSITION }
            ?.let { getItem(it.adapterPosition) } as? WifiSetupAction.PasswordEntered
        item?.let {
            actions.onNext(
                WiFiSetupEvent.PasswordEntered(
                    it.model,
                    holder.passwordBox.text?.toString() ?: ""
                )
            )
            holder.passwordBox.clearFocus()
            holder.passwordBox.hideSoftInput()
        }
    }

    /**
     * Emits Cancel only while the holder still shows a PasswordEntered row.
     */
    private fun onPasswordCancelClick(holder: WifiPasswordViewHolder, view: View) {
        val item = holder
            .takeIf { it.adapterPosition != RecyclerView.NO_POSITION }
            ?.let { getItem(it.adapterPosition) } as? WifiSetupAction.PasswordEntered
        item?.let {
            actions.onNext(WiFiSetupEvent.Cancel)
            holder.passwordBox.clearFocus()
            holder.passwordBox.hideSoftInput()
        }
    }

    /**
     * Scanned network rows report ScannedNetworkSelected, carrying their access point.
     */
    private fun onSavedNetworkClick(holder: TextButtonViewHolder, view: View) {
        val item = holder
            .takeIf { it.adapterPosition != RecyclerView.NO_POSITION }
            ?.let { getItem(it.adapterPosition) } as? WifiSetupAction.ScannedNetworkSelected
        item?.let { actions.onNext(WiFiSetupEvent.ScannedNetworkSelected(it.model)) }
    }

    /**
     * The update-password button emits StoredNetworkUpdated for its stored access point.
     */
    private fun onUpdatePasswordClick(holder: ListItemButtonWithImageViewHolder, view: View) {
        val item = holder
            .takeIf { it.adapterPosition != RecyclerView.NO_POSITION }
            ?.let { getItem(it.adapterPosition) } as? WifiSetupAction.UpdatePassword
        item?.let { actions.onNext(WiFiSetupEvent.StoredNetworkUpdated(it.model)) }
    }

    /**
     * The test-connection button emits StoredNetworkSelected for its stored access point.
     */
    private fun onTestConnectionClick(holder: ListItemButtonWithImageViewHolder, view: View) {
        val item = holder
            .takeIf { it.adapterPosition != RecyclerView.NO_POSITION }
            ?.let { getItem(it.adapterPosition) } as? WifiSetupAction.TestNetworkConnection
        item?.let { actions.onNext(WiFiSetupEvent.StoredNetworkSelected(it.model)) }
    }

    /**
     * The forget button emits StoredNetworkForgotten for its stored access point.
     */
    private fun onForgetNetworkClick(holder: ListItemButtonWithImageViewHolder, view: View) {
        val item = holder
            .takeIf { it.adapterPosition != RecyclerView.NO_POSITION }
            ?.let { getItem(it.adapterPosition) } as? WifiSetupAction.ForgetNetwork
        item?.let { actions.onNext(WiFiSetupEvent.StoredNetworkForgotten(it.model)) }
    }

    /**
     * The item is used only to check the row type; the emitted model is read from the form's
     * views. The security type is values() at the spinner's selected position, so position 0 gives
     * the first declared SecurityType.
     */
    private fun onManualNetworkSave(holder: ManualNetworkViewHolder, view: View) {
        val item = holder
            .takeIf { it.adapterPosition != RecyclerView.NO_POSITION }
            ?.let { getItem(it.adapterPosition) } as? WifiSetupAction.NetworkNameAndSecurity
        item?.let {
            val wifiModel = WiFiNetworkModel(
                networkName = holder.networkNameBox.text.toString(),
                networkSecurityType = WifiSetupModel.SecurityType
                    .values()[holder.securitySpinner.selectedItemPosition],
                password = holder.passwordBox.text.toString()
            )
            actions.onNext(WiFiSetupEvent.ManualNetworkConnect(wifiModel))
            holder.passwordBox.clearFocus()
            holder.passwordBox.hideSoftInput()
        }
    }

    /**
     * Unlike the other handlers, this one emits without checking the holder's position or item.
     */
    private fun onManualNetworkCancel(view: View) {
        actions.onNext(WiFiSetupEvent.Cancel)
    }

    /**
     * Emits ManualEntryRequested when the holder's current row is a StartScan item.
     */
    private fun onManualAddClick(holder: ListItemButtonWithImageViewHolder, view: View) {
        val item = holder
            .takeIf { it.adapterPosition != RecyclerView.NO_POSITION }
            ?.let { getItem(it.adapterPosition) } as? WifiSetupAction.StartScan
        item?.let { actions.onNext(WiFiSetupEvent.ManualEntryRequested) }
    }

    /**
     * Bit flags for change payloads: name is 1, lock is 2 and password is 4. onBindViewHolder
     * tests each of them with a bitwise and.
     */
    companion object {

        private const val CHANGED_PASSWORD = 1 shl 2
        private const val CHANGED_NAME = 1 shl 0
        private const val CHANGED_LOCK = 1 shl 1
    }

    /**
     * Decides row identity for ListAdapter's diff and supplies the payloads used for partial
     * binds.
     */
    class DiffCallback : DiffUtil.ItemCallback<WifiSetupAction>() {

        override fun areItemsTheSame(oldItem: WifiSetupAction, newItem: WifiSetupAction): Boolean {
            // Manual entry items and scanned network items count as the same item,
            // so their changes arrive as a bit mask from getChangePayload
            // that tells which views should be updated.
            return (oldItem is WifiSetupAction.NetworkNameAndSecurity && newItem is WifiSetupAction.NetworkNameAndSecurity)
                    || (oldItem is WifiSetupAction.ScannedNetworkSelected && newItem is WifiSetupAction.ScannedNetworkSelected)
                    || oldItem == newItem
        }

        /**
         * The results of changedFieldsMask and compareAccessPoints become payloads, which
         * onBindViewHolder reads as Int masks. For any other pair the default returns null, which
         * leads to a full bind with flag -1.
         */
        override fun getChangePayload(
            oldItem: WifiSetupAction,
            newItem: WifiSetupAction
        ): Any? {
            return if (oldItem is WifiSetupAction.NetworkNameAndSecurity && newItem is WifiSetupAction.NetworkNameAndSecurity) {
                oldItem.model.changedFieldsMask(newItem.model)
            } else if (oldItem is WifiSetupAction.ScannedNetworkSelected && newItem is WifiSetupAction.ScannedNetworkSelected) {
                oldItem.model.compareAccessPoints(newItem.model)
            } else {
                super.getChangePayload(oldItem, newItem)
            }
        }

        /**
         * DiffUtil calls this only for pairs that areItemsTheSame matched. A false result leads to
         * getChangePayload and a rebind of that row.
         */
        override fun areContentsTheSame(oldItem: WifiSetupAction, newItem: WifiSetupAction) = oldItem == newItem
    }
}
