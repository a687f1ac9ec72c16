/*
 * Builds the app permissions settings screen. It checks which runtime permissions are granted and
 * passes that state to the list adapter, and a tap on a row either asks for the permission or, if
 * it is already granted, opens the system app settings page. onResume refreshes the list through
 * updateSettingsState and connects row clicks to the request methods, which use
 * requestPermissionsWithRationale. Results come back in onRequestPermissionsResult, which
 * refreshes the list, resets device connections after a Bluetooth grant, or shows an app settings
 * dialog after a permanent denial. Location goes through a separate dialog whose listener callback
 * starts the request. backgroundLocationDismissed survives recreation, and bluetoothPending lets
 * onResume reset devices after the user returns from system settings.
 */
package ui.accountdetails

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.AccountSectionAppInfoBinding
import com.garmin.explore.deviceinteraction.ExploreActionListener
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import ui.createNavigationHelper
import ui.viewBindingDelegate
import util.LocationPermissionDialogFragment
import util.LocationPermissions
import util.MapFeatureSettings
import util.OnboardingPrefs

/**
 * Implements the location dialog listener, so the dialog shown by requestLocationPermission calls
 * back into onRequestLocationPermission or onLocationPermissionDeclined.
 */
class AppPermissionsFragment
    : BaseFragment(R.layout.account_section_app_info),
        LocationPermissionDialogFragment.LocationPermissionListener {

    private val viewBinding by viewBindingDelegate(AccountSectionAppInfoBinding::bind)
    // Navigation arguments, read on every refresh; only shouldDisplayAllPermissions is used, and
    // it is forwarded as is to the adapter.
    private val navArgs: AppPermissionsFragmentArgs by navArgs()

    @Inject
    lateinit var permissionDialogs: MapFeatureSettings
    // Map the adapter to the view
    private val settingsAdapter = AppPermissionsAdapter()

    // Device connection listener
    @Inject
    lateinit var deviceConnectionManager: ExploreActionListener

    // Adapter to refresh bluetooth event listeners on enablement
    @Inject
    lateinit var deviceAdapter: ExploreDeviceManager

    // Onboarding preferences: the stored background location flag is read once in onViewCreated
    // and then overwritten there.
    @Inject
    lateinit var preferences: OnboardingPrefs

    // Passed to shouldRequestBackgroundLocation on every refresh; set in onViewCreated from saved
    // state or the stored preference, and written back in onSaveInstanceState.
    private var backgroundLocationDismissed = false

    // Set when the bluetooth permission is handled in the app settings, so devices get refreshed on return
    private var bluetoothPending = false

    override fun onSaveInstanceState(outState: Bundle) {
        // Saving the in-memory value matters because onViewCreated sets the preference to true, so
        // a recreated fragment would otherwise read true from the preference instead of the value
        // this screen started with.
        outState.putBoolean(BACKGROUND_LOCATION_PERMISSION_DISMISSED_STATUS, backgroundLocationDismissed)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Plain vertical list with dividers; its rows and their contents come only from
        // updatePermissions calls in updateSettingsState.
        viewBinding.settingsList.adapter = settingsAdapter
        viewBinding.settingsList.layoutManager = LinearLayoutManager(context)
        viewBinding.settingsList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        viewBinding.toolbar.setNavigationOnClickListener {
            createNavigationHelper().navigateUp()
        }

        // The title is set in code, not taken from the layout.
        viewBinding.toolbar.title = getString(R.string.app_settings_app_permissions_title)

        with(viewBinding) {
            // The bottom button always opens the app settings page; a click while the fragment has
            // no context is ignored.
            buttonBottom.isVisible = true
            buttonBottom.setOnClickListener {
                LocationPermissions.openAppSettings(context ?: return@setOnClickListener)
            }
        }
        // Saved state takes priority. On a first creation the preference is read before it is set
        // to true below, and the non-null assertion throws if the preference returns null.
        backgroundLocationDismissed = savedInstanceState?.getBoolean(BACKGROUND_LOCATION_PERMISSION_DISMISSED_STATUS)
            ?: preferences.backgroundLocationWarning().get()!!

        // Both flags are set only after the read above; reversing the order would make every first
        // creation read true.
        preferences.setSmartNotificationsWarningFlag(true)
        preferences.backgroundLocationWarning().set(true)
    }

    override fun onResume() {
        super.onResume()
        // The list is refreshed before the click listener is set. The listener is assigned again
        // on every resume, and each branch returns from the labelled lambda when there is no
        // context, so a tap while detached does nothing.
        updateSettingsState()
        settingsAdapter.itemClickListener = setItemClickListener@{ clickAction ->
            when (clickAction) {
                is AppPermissionsAdapter.ClickAction.CalendarClick ->
                    requestCalendarPermission(context ?: return@setItemClickListener)
                is AppPermissionsAdapter.ClickAction.CallLogsClick ->
                    requestCallLogPermission(context ?: return@setItemClickListener)
                is AppPermissionsAdapter.ClickAction.ContactsClick ->
                    requestContactsPermission(context ?: return@setItemClickListener)
                is AppPermissionsAdapter.ClickAction.LocationClick ->
                    requestLocationPermission(context ?: return@setItemClickListener)
                is AppPermissionsAdapter.ClickAction.ExternalStorageClick ->
                    requestStoragePermission(context ?: return@setItemClickListener)
                is AppPermissionsAdapter.ClickAction.NearbyDevicesClick ->
                    requestBluetoothPermission(context ?: return@setItemClickListener)
            }
        }

        // Refresh the devices once the bluetooth permission was granted from the app settings
        if (bluetoothPending && ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Reset state and refresh again
            bluetoothPending = false
            // The reset runs in a coroutine on the main dispatcher tied to lifecycleScope, so it
            // is cancelled if the fragment's lifecycle is destroyed first.
            lifecycleScope.launch(Dispatchers.Main) {
                deviceAdapter.reset()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    // Results arrive with the manifest code, because requestPermissionsWithRationale passes
    // manifestCode to EasyPermissions. The plain request codes appear in requestCodes, but only
    // manifest codes are listed in rationaleRequestCodes.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only act on one of our requests
        if (requestCodes.contains(requestCode)) {
            // Check if request was denied, but rationale shouldn't be shown
            var rationaleNeverAsk = true
            // rationaleNeverAsk stays true only if no requested permission would show a rationale.
            // For example, storage asks for READ and WRITE; if either still shows a rationale, the
            // flag becomes false and no settings dialog appears.
            permissions.forEach {
                rationaleNeverAsk = rationaleNeverAsk && !(shouldShowRequestPermissionRationale(it))
            }

            when {
                // Permission was granted, update the views
                grantResults.contains(PackageManager.PERMISSION_GRANTED) -> {
                    // Any single grant takes this branch. For Bluetooth, SCAN granted with CONNECT
                    // denied still refreshes the list and resets devices. The second branch is
                    // checked only when nothing was granted.
                    updateSettingsState()
                    refreshDeviceConnections(requestCode, permissions, grantResults)
                }

                // Permission permanently denied, show the settings dialog
                rationaleNeverAsk && requestCode in rationaleRequestCodes -> {
                    // Only the Bluetooth pair sets bluetoothPending, so that returning from the
                    // settings page with CONNECT granted triggers a device reset in onResume.
                    if (requestCode in setOf(
                            BLUETOOTH_PERMISSION_ANDROID_31_REQUEST_CODE,
                            BLUETOOTH_PERMISSION_ANDROID_31_MANIFEST_CODE
                        )
                    ) {
                        // Set the state to allow refreshing bluetooth devices on permission change
                        bluetoothPending = true
                    }

                    // requestCode here is a manifest code, and getRationaleStringRes maps it to
                    // the same text as its request code partner.
                    val message = getRationaleStringRes(requestCode)
                    AppSettingsDialog.Builder(this)
                        .setRationale(message)
                        .build()
                        .show()
                }
            }
        }
    }

    // Called by the location dialog. It asks only for ACCESS_FINE_LOCATION, and requireContext
    // throws if the fragment is detached by then.
    override fun onRequestLocationPermission() {
        requestPermissionsWithRationale(
            requireContext(),
            LOCATION_PERMISSION_REQUEST_CODE,
            LOCATION_PERMISSION_MANIFEST_CODE,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    // Declining leaves the list and all state unchanged.
    override fun onLocationPermissionDeclined() {}

    /**
     * Update each type of permission and enable/disable the permission toggle in the settings menu.
     */
    private fun updateSettingsState() {
        // Covers five permissions; location and Bluetooth are not part of the check. onFinished is
        // called on every refresh while all five are granted, meaning each resume and each granted
        // result.
        if (hasAllPermissions()) {
            deviceConnectionManager.onFinished()
        }

        context?.let {
            // The whole refresh is skipped without a context, so the list keeps its last state.
            val displayAllPermissions = navArgs.shouldDisplayAllPermissions
            val callLogs = ContextCompat.checkSelfPermission(
                it,
                Manifest.permission.READ_CALL_LOG
            ) == PackageManager.PERMISSION_GRANTED
            val contacts = ContextCompat.checkSelfPermission(
                it,
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED
            val phoneCalls = ContextCompat.checkSelfPermission(
                it,
                Manifest.permission.CALL_PHONE
            ) == PackageManager.PERMISSION_GRANTED
            val externalStorage = ContextCompat.checkSelfPermission(
                it,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            val calendar = ContextCompat.checkSelfPermission(
                it,
                Manifest.permission.READ_CALENDAR
            ) == PackageManager.PERMISSION_GRANTED
            // The location status from the helper is passed through unchanged, and the background
            // location check also depends on backgroundLocationDismissed.
            val location = LocationPermissions.getLocationPermissionStatus(requireContext())
            val backgroundLocation =
                LocationPermissions.shouldRequestBackgroundLocation(requireContext(), backgroundLocationDismissed)
            val bluetoothPermission = LocationPermissions.hasBluetoothConnectPermission(requireContext())
            // Below API 31 the adapter receives null instead of a granted flag for nearby devices.
            val bluetooth = if (LocationPermissions.isApi31OrHigher()) {
                bluetoothPermission
            } else {
                null
            }

            // The arguments are positional except the Bluetooth one, so their order must match the
            // parameter order of updatePermissions.
            settingsAdapter.updatePermissions(
                displayAllPermissions,
                calendar,
                callLogs,
                contacts,
                phoneCalls,
                location,
                externalStorage,
                isNearbyDevicesPermissionGranted = bluetooth,
                backgroundLocation
            )
        }
    }

    private fun hasAllPermissions(): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CALL_PHONE
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_CALENDAR
            ) == PackageManager.PERMISSION_GRANTED

    // The same pattern applies to each request method: if the permission is missing, ask for it
    // with a rationale; if it is already granted, send the user to the app settings page, where it
    // can be revoked.
    private fun requestCalendarPermission(context: Context) {
        if (!LocationPermissions.hasPermission(requireContext(), Manifest.permission.READ_CALENDAR)) {
            requestPermissionsWithRationale(
                context,
                CALENDAR_PERMISSION_REQUEST_CODE,
                CALENDAR_PERMISSION_MANIFEST_CODE,
                Manifest.permission.READ_CALENDAR
            )
        } else {
            // Already granted, let the user manage it in the app settings page
            LocationPermissions.openAppSettings(requireContext())
        }
    }

    private fun requestCallLogPermission(context: Context) {
        if (!LocationPermissions.hasPermission(requireContext(), Manifest.permission.READ_CALL_LOG)) {
            requestPermissionsWithRationale(
                context,
                CALL_LOG_PERMISSION_REQUEST_CODE,
                CALL_LOG_PERMISSION_MANIFEST_CODE,
                Manifest.permission.READ_CALL_LOG
            )
        } else {
            // Already granted, let the user manage it in the app settings page
            LocationPermissions.openAppSettings(requireContext())
        }
    }

    // Only CONNECT is checked, but SCAN and CONNECT are requested together. When CONNECT is
    // already granted, bluetoothPending is set before the settings page opens, so onResume can
    // reset devices if CONNECT is still granted on return.
    private fun requestBluetoothPermission(context: Context) {
        if (!LocationPermissions.hasPermission(requireContext(), Manifest.permission.BLUETOOTH_CONNECT)) {
            requestPermissionsWithRationale(
                context,
                BLUETOOTH_PERMISSION_ANDROID_31_REQUEST_CODE,
                BLUETOOTH_PERMISSION_ANDROID_31_MANIFEST_CODE,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            // Set the state to allow refreshing bluetooth devices on permission change
            bluetoothPending = true
            LocationPermissions.openAppSettings(requireContext())
        }
    }

    private fun requestContactsPermission(context: Context) {
        if (!LocationPermissions.hasPermission(requireContext(), Manifest.permission.READ_CONTACTS)) {
            requestPermissionsWithRationale(
                context,
                CONTACTS_PERMISSION_REQUEST_CODE,
                CONTACTS_PERMISSION_MANIFEST_CODE,
                Manifest.permission.READ_CONTACTS
            )
        } else {
            // Already granted, let the user manage it in the app settings page
            LocationPermissions.openAppSettings(requireContext())
        }
    }

    // The condition is reversed compared with the other request methods. A missing location
    // permission opens the explanation dialog, not the system prompt.
    private fun requestLocationPermission(context: Context) {
        if (LocationPermissions.hasPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Already granted, let the user manage it in the app settings page
            LocationPermissions.openAppSettings(requireContext())
        } else {
            // Location is not requested directly. The dialog reports back through
            // onRequestLocationPermission, which then requests ACCESS_FINE_LOCATION.
            // requireFragmentManager throws if the fragment is detached.
            LocationPermissionDialogFragment().show(requireFragmentManager(), LOCATION_PERMISSION_FRAGMENT_TAG)
        }
    }

    private fun requestStoragePermission(context: Context) {
        // Only WRITE is checked, so a missing WRITE causes both READ and WRITE to be requested,
        // even if READ is already granted.
        if (!LocationPermissions.hasPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissionsWithRationale(
                context,
                STORAGE_PERMISSION_REQUEST_CODE,
                STORAGE_PERMISSION_MANIFEST_CODE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        } else {
            // Already granted, let the user manage it in the app settings page
            LocationPermissions.openAppSettings(requireContext())
        }
    }

    /** Refresh all bluetooth device connections on permission enablement; Need to reconnect all devices */
    private fun refreshDeviceConnections(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Validate the correct permission was approved
        if (requestCode in setOf(
                BLUETOOTH_PERMISSION_ANDROID_31_REQUEST_CODE,
                BLUETOOTH_PERMISSION_ANDROID_31_MANIFEST_CODE
            ) && grantResults.contains(PackageManager.PERMISSION_GRANTED)
        ) {
            // Only reached from the granted branch, so the extra grant check here always passes
            // there. The reset runs on the main dispatcher in lifecycleScope.
            lifecycleScope.launch(Dispatchers.Main) {
                deviceAdapter.reset()
            }
        }
    }

    // requestCode only selects the rationale text, and manifestCode is the code the result comes
    // back with. For example, calendar uses code 0 to pick its text and gets its result on code 1,
    // which is in rationaleRequestCodes.
    private fun requestPermissionsWithRationale(
        context: Context,
        requestCode: Int,
        manifestCode: Int,
        vararg permissions: String
    ) {
        // Nothing is requested when every permission in the set is already granted, so no result
        // callback follows.
        if (!EasyPermissions.hasPermissions(context, *permissions)) {
            permissions.forEach { }
            // request permission
            EasyPermissions.requestPermissions(
                this,
                context.getString(getRationaleStringRes(requestCode)),
                manifestCode,
                *permissions
            )
        }
    }

    // Return the string resource that corresponds with the specified permission request code
    private fun getRationaleStringRes(requestCode: Int): Int {
        // Both codes of each pair map to the same text, so the lookup works with either the code
        // used to start a request or the code a result returns with. Any code not listed yields 0.
        return when (requestCode) {
            CALENDAR_PERMISSION_REQUEST_CODE -> R.string.app_permissions_explanation_calendar_alpha
            CALL_LOG_PERMISSION_REQUEST_CODE -> R.string.app_permissions_explanation_call_logs
            CONTACTS_PERMISSION_REQUEST_CODE -> R.string.app_permissions_explanation_contacts
            STORAGE_PERMISSION_REQUEST_CODE -> R.string.app_permissions_explanation_external_storage
            LOCATION_PERMISSION_REQUEST_CODE -> R.string.app_permissions_explanation_location
            CALENDAR_PERMISSION_MANIFEST_CODE -> R.string.app_permissions_explanation_calendar_alpha
            CALL_LOG_PERMISSION_MANIFEST_CODE -> R.string.app_permissions_explanation_call_logs
            CONTACTS_PERMISSION_MANIFEST_CODE -> R.string.app_permissions_explanation_contacts
            STORAGE_PERMISSION_MANIFEST_CODE -> R.string.app_permissions_explanation_external_storage
            LOCATION_PERMISSION_MANIFEST_CODE -> R.string.app_permissions_explanation_location

            BLUETOOTH_PERMISSION_ANDROID_31_REQUEST_CODE, BLUETOOTH_PERMISSION_ANDROID_31_MANIFEST_CODE -> R.string.message_bluetooth_permission_rationale_alpha
            PHONE_CALL_PERMISSION_MANIFEST_CODE, PHONE_CALL_PERMISSION_REQUEST_CODE -> R.string.app_permissions_explanation_phone_calls

            else -> 0
        }
    }

    companion object {
        /**
         * Key under which backgroundLocationDismissed is saved and restored.
         */
        const val BACKGROUND_LOCATION_PERMISSION_DISMISSED_STATUS = "BackgroundLocationPermissionDismissedStatus"
        /**
         * Tag used when showing the location explanation dialog.
         */
        const val LOCATION_PERMISSION_FRAGMENT_TAG = "LocationPermissionDialogFragment"

        /**
         * Codes come in pairs: an even request code for the rationale text, followed by an odd
         * manifest code used for the actual request and its result.
         */
        private const val CALENDAR_PERMISSION_REQUEST_CODE = 0
        private const val CALENDAR_PERMISSION_MANIFEST_CODE = 1
        private const val CALL_LOG_PERMISSION_REQUEST_CODE = 2
        private const val CALL_LOG_PERMISSION_MANIFEST_CODE = 3
        private const val CONTACTS_PERMISSION_REQUEST_CODE = 4
        private const val CONTACTS_PERMISSION_MANIFEST_CODE = 5
        private const val STORAGE_PERMISSION_REQUEST_CODE = 6
        private const val STORAGE_PERMISSION_MANIFEST_CODE = 7
        private const val LOCATION_PERMISSION_REQUEST_CODE = 8
        private const val LOCATION_PERMISSION_MANIFEST_CODE = 9
        private const val PHONE_CALL_PERMISSION_REQUEST_CODE = 10
        private const val PHONE_CALL_PERMISSION_MANIFEST_CODE = 11
        private const val BLUETOOTH_PERMISSION_ANDROID_31_REQUEST_CODE = 14
        private const val BLUETOOTH_PERMISSION_ANDROID_31_MANIFEST_CODE = 15

        // All request codes handled by this screen
        private val requestCodes = arrayOf(
            CALENDAR_PERMISSION_REQUEST_CODE,
            CALENDAR_PERMISSION_MANIFEST_CODE,
            CALL_LOG_PERMISSION_REQUEST_CODE,
            CALL_LOG_PERMISSION_MANIFEST_CODE,
            CONTACTS_PERMISSION_REQUEST_CODE,
            CONTACTS_PERMISSION_MANIFEST_CODE,
            STORAGE_PERMISSION_REQUEST_CODE,
            STORAGE_PERMISSION_MANIFEST_CODE,
            LOCATION_PERMISSION_REQUEST_CODE,
            LOCATION_PERMISSION_MANIFEST_CODE,
            PHONE_CALL_PERMISSION_REQUEST_CODE,
            PHONE_CALL_PERMISSION_MANIFEST_CODE,
            BLUETOOTH_PERMISSION_ANDROID_31_REQUEST_CODE,
            BLUETOOTH_PERMISSION_ANDROID_31_MANIFEST_CODE
        )

        // Request codes that lead to the settings dialog when permanently denied
        private val rationaleRequestCodes = arrayOf(
            CALENDAR_PERMISSION_MANIFEST_CODE,
            CALL_LOG_PERMISSION_MANIFEST_CODE,
            CONTACTS_PERMISSION_MANIFEST_CODE,
            STORAGE_PERMISSION_MANIFEST_CODE,
            LOCATION_PERMISSION_MANIFEST_CODE,
            PHONE_CALL_PERMISSION_MANIFEST_CODE,
            BLUETOOTH_PERMISSION_ANDROID_31_MANIFEST_CODE
        )
    }
}
