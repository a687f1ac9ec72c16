/*
 * Draws the device pairing screen from a stream of DeviceSetupState values. DeviceSetupView reads
 * the view model's current state and packs the pairing target into a DeviceState.
 * DeviceSetupContent then lays out a toolbar, a proportional header and a scrolling body, and each
 * of these switches on the same state to choose its title, art and controls. The screen runs no
 * flow logic of its own: every button hands control back through one of the callbacks, and the
 * next state from the view model redraws it. Apart from scroll position, the only remembered local
 * state is the nickname being edited.
 */
package ui.compose.devices

import android.content.res.Configuration

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.garmin.android.apps.explore.R
import com.garmin.device.pairing.SetupFailureType
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.explore.devicedefs.pairing.PairingInstructions

import ui.devices.pairing.DeviceSetupViewModel
import ui.devices.pairing.PairingDevice
import ui.devices.pairing.isFatal
import ui.devices.pairing.isNetworkError
import ui.devices.pairing.PairingTarget
import ui.devices.pairing.DeviceSetupState
import ui.devices.pairing.SetupAction

/**
 * Entry point that links the view model to the stateless content. Because collectAsState is called
 * without an initial value, stateStream must be a StateFlow. Each emission recomposes the whole
 * screen. Every user decision is reported through the nine callbacks instead of being acted on
 * here.
 */
@Composable
fun DeviceSetupView(
    viewModel: DeviceSetupViewModel,
    setupDevice: PairingTarget,
    onCancel: (isCancelAction: Boolean) -> Unit,
    onBack: () -> Unit,
    onDeviceSelect: (device: PairingDevice) -> Unit,
    onDeviceNameConfirmed: (String, DeviceInfoDTO) -> Unit,
    onOpen: (SetupAction) -> Unit,
    onSetupSuccessful: (DeviceInfoDTO, checkNotifications: Boolean) -> Unit,
    onError: (SetupFailureType) -> Unit
) {
    // Holds the flow's current value and recomposes whenever a new state is emitted.
    val uiState by viewModel.stateStream.collectAsState()

    // Rebuilt on every recomposition from the three target fields. The header image URL and
    // productDisplayName used further down are read from this object.
    val deviceState = DeviceState(
        setupDevice.deviceName,
        setupDevice.modelName,
        setupDevice.pairingInstructions
    )

    // Passes state and callbacks down unchanged, so DeviceSetupContent can be previewed with a
    // plain DeviceSetupState and no view model.
    DeviceSetupContent(
        uiState = uiState,
        deviceState = deviceState,
        onCancel = onCancel,
        onBack = onBack,
        onDeviceSelect = onDeviceSelect,
        onDeviceNameConfirmed = onDeviceNameConfirmed,
        onOpen = onOpen,
        onSetupSuccessful = onSetupSuccessful,
        onError = onError
    )
}

/**
 * Stacks the header above the body inside a Scaffold whose top bar is the toolbar. All three parts
 * receive the same uiState, so they always show one consistent step. onBack only reaches the
 * toolbar, and the other callbacks only reach the body.
 */
@Composable
private fun DeviceSetupContent(
    uiState: DeviceSetupState,
    deviceState: DeviceState,
    onCancel: (isCancelAction: Boolean) -> Unit,
    onBack: () -> Unit,
    onDeviceSelect: (device: PairingDevice) -> Unit,
    onDeviceNameConfirmed: (String, DeviceInfoDTO) -> Unit,
    onOpen: (SetupAction) -> Unit,
    onSetupSuccessful: (DeviceInfoDTO, checkNotifications: Boolean) -> Unit,
    onError: (SetupFailureType) -> Unit
) {
    Scaffold(backgroundColor = colorResource(R.color.app_widget_background),
        topBar = {
            DeviceSetupToolbar(uiState = uiState, onBack = onBack)
        }, content = { _ ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentWidth(align = Alignment.CenterHorizontally)
            ) {
                // Drawn first, so its height fraction is taken from the column before the body
                // fills whatever space is left.
                DeviceSetupHeader(uiState, deviceState)

                // The device setup flow body.
                DeviceSetupBody(
                    uiState = uiState,
                    deviceState = deviceState,
                    onCancel = onCancel,
                    onDeviceSelect = onDeviceSelect,
                    onDeviceNameConfirmed = onDeviceNameConfirmed,
                    onOpen = onOpen,
                    onSetupSuccessful = onSetupSuccessful,
                    onError = onError
                )
            }
        })
}

/**
 * Picks a toolbar title and a leading icon from the state and passes both, with onBack, to
 * Toolbar. States not named in the first when fall through to the connect-to-a-device title.
 */
@Composable
private fun DeviceSetupToolbar(
    uiState: DeviceSetupState,
    onBack: () -> Unit
) {
    // Each branch groups states that share a title. For example, ShowScanning, Completed and
    // ShowLocationPermissionRationale all get the location title, while ShowGenericError, Idle and
    // ShowPairingComplete get the pairing-failed title.
    val title = when (uiState) {
        is DeviceSetupState.ShowRetry -> stringResource(R.string.navigation_title_turn_on_bluetooth)
        is DeviceSetupState.ShowScanning,
        is DeviceSetupState.Completed,
        is DeviceSetupState.ShowLocationPermissionRationale -> stringResource(R.string.button_title_location)
        is DeviceSetupState.Pending,
        is DeviceSetupState.ShowBluetoothLocationRationale -> stringResource(R.string.title_nearby_devices_permission)
        is DeviceSetupState.ShowGenericError,
        is DeviceSetupState.Idle,
        is DeviceSetupState.ShowPairingComplete -> stringResource(R.string.label_pairing_failed)
        else -> stringResource(R.string.title_connect_to_a_device)
    }
    // The check icon is used for the three states after registration: naming, subscription and
    // success. Every other state gets a back arrow. The same onBack runs whichever icon is shown.
    val imageVector = when (uiState) {
        is DeviceSetupState.NamingRegisteredDevice,
        is DeviceSetupState.ActivatingSubscription,
        is DeviceSetupState.DeviceSetupSuccessful -> painterResource(id = R.drawable.ic_check_white_24dp)
        else -> painterResource(id = R.drawable.ic_arrow_back_white_24dp)
    }

    Toolbar(title, imageVector, onBack)
}

/**
 * Colored band at the top whose height is a fraction of the available height and whose art depends
 * on the state. Success states show a check with a caption, problem states show a symbol, and any
 * other state shows the device picture loaded from deviceState.imageUrl.
 */
@Composable
private fun DeviceSetupHeader(
    uiState: DeviceSetupState,
    deviceState: DeviceState
) {
    // The band color is the colorPrimary resource from the easypermissions library, the same color
    // DeviceList uses for its spinner.
    val backgroundColor = colorResource(id = pub.devrel.easypermissions.R.color.colorPrimary)
    val columnGap = dimensionResource(id = R.dimen.medium_normal_margin)
    val columnPaddingVertical = dimensionResource(id = R.dimen.medium_normal_margin)

    val configuration: Configuration = LocalConfiguration.current
    val portraitHeaderFraction = 0.25F
    val landscapeHeaderFraction = 0.35F
    // Landscape gives the header a larger share because the screen is short. For example, with 400
    // dp of height the header takes 140 dp in landscape and 100 dp in portrait.
    val headerWeight = when (configuration.orientation) {
        Configuration.ORIENTATION_LANDSCAPE -> landscapeHeaderFraction
        else -> portraitHeaderFraction
    }

    // The device setup flow pretty header.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(headerWeight),
        color = backgroundColor,
        content = {
            Column(
                verticalArrangement = Arrangement.spacedBy(columnGap, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .padding(vertical = columnPaddingVertical)
            ) {
                // Chooses the header art. The success branch is the only one that adds a caption.
                // The image sizes are fractions of the header space: 0.45, 0.5 or 0.6.
                when (uiState) {
                    is DeviceSetupState.ActivatingSubscription,
                    is DeviceSetupState.DeviceSetupSuccessful -> {
                        Image(
                            painter = painterResource(id = R.drawable.circlecheck),
                            contentDescription = "Checkmark inside of a circle",
                            modifier = Modifier.fillMaxSize(0.45F)
                        )
                        Text(
                            text = stringResource(id = R.string.title_pairing_successful),
                            fontSize = dimensionResource(id = R.dimen.text_size_medium).value.sp,
                            color = colorResource(id = R.color.text_color_primary_dark)
                        )
                    }
                    is DeviceSetupState.ShowRetry -> Image(
                        painter = painterResource(id = R.drawable.art_bluetooth_off),
                        contentDescription = "Crossed out bluetooth symbol"
                    )
                    is DeviceSetupState.ShowScanning -> Image(
                        painter = painterResource(id = R.drawable.ic_messages_location_disabled),
                        contentDescription = "Crossed out location marker",
                        modifier = Modifier.fillMaxSize(0.45F)
                    )
                    is DeviceSetupState.Idle,
                    is DeviceSetupState.ShowPairingComplete -> Image(
                        painter = painterResource(id = R.drawable.ic_error_outline_24dp),
                        contentDescription = "Exclamation mark inside a circle",
                        modifier = Modifier.fillMaxSize(0.6F)
                    )
                    is DeviceSetupState.ShowGenericError -> {
                        // A network failure gets the no-internet art. Every other reason gets the
                        // same exclamation image as Idle and ShowPairingComplete.
                        if (uiState.reason.isNetworkError()) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_no_internet),
                                contentDescription = "Crossed out WiFi symbol",
                                modifier = Modifier.fillMaxSize(0.5F)
                            )
                        } else {
                            Image(
                                painter = painterResource(id = R.drawable.ic_error_outline_24dp),
                                contentDescription = "Exclamation mark inside a circle",
                                modifier = Modifier.fillMaxSize(0.6F)
                            )
                        }
                    }
                    is DeviceSetupState.DeviceSetupInConnect -> {
                        Image(
                            painter = painterResource(id = R.drawable.ic_connect_app_icon),
                            contentDescription = "Exclamation mark inside a circle",
                            modifier = Modifier.fillMaxSize(0.6F)
                        )
                    }
                    else -> {
                        // Fallback branch for every state not matched above, including scanning
                        // lists, connecting and naming. It shows the target device's picture.
                        val imageUrl = deviceState.imageUrl

                        // The same generic drawable is used as the request placeholder while
                        // loading, as the error image when loading fails, and as the preview
                        // placeholder.
                        val fallbackImage = painterResource(id = R.drawable.generic_device_alpha)

                        // Coil loads imageUrl and fades the image in over 200 ms once it arrives.
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(imageUrl)
                                .placeholder(R.drawable.generic_device_alpha)
                                .crossfade(200)
                                .build(),
                            contentDescription = "Picture of a Contoso dog device",
                            // The placeholder painter is only drawn in the layout preview.
                            placeholder = if (LocalInspectionMode.current) fallbackImage else null,
                            error = fallbackImage
                        )
                    }
                }

            }
        }
    ) // end Surface

}

/**
 * The scrollable step area. Each state maps to a fixed set of title, subtitle, list, spinner and
 * buttons, and each button reports back through exactly one callback. Cancel buttons call
 * onCancel(true). Retry buttons in RegistrationFailed and ShowPairingComplete call
 * onCancel(false). The generic-error retry calls onError.
 */
@Composable
private fun DeviceSetupBody(
    uiState: DeviceSetupState,
    deviceState: DeviceState,
    onCancel: (isCancelAction: Boolean) -> Unit,
    onDeviceSelect: (device: PairingDevice) -> Unit,
    onDeviceNameConfirmed: (String, DeviceInfoDTO) -> Unit,
    onOpen: (SetupAction) -> Unit,
    onSetupSuccessful: (DeviceInfoDTO, notify: Boolean) -> Unit,
    onError: (SetupFailureType) -> Unit
) {
    val margin = dimensionResource(id = R.dimen.medium_normal_margin)
    val largeMargin = dimensionResource(id = R.dimen.medium_large_margin)

    // verticalScroll keeps long texts and device lists reachable when they exceed the space left
    // under the header.
    Column(
        verticalArrangement = Arrangement.spacedBy(margin),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()
            .padding(largeMargin)
            .verticalScroll(rememberScrollState())
    ) {
        // pairing flow
        when (uiState) {
            is DeviceSetupState.Loading -> {
                // Loading shows only a spinner, with no text.
                LoadingIcon()
            }
            is DeviceSetupState.ShowAvailableBluetoothDevices -> {
                // Wraps scan results as PairingDevice.Bluetooth so DeviceList can treat them like
                // devices already paired with connect.
                val devices = uiState.bluetoothDevices.map { device -> PairingDevice.Bluetooth(device) }
                // pairing devices
                SubtitleText(id = when (deviceState.pairingInstructions) {
                    // This when is used as an expression without an else branch, so it must cover
                    // every PairingInstructions value. Adding a new constant requires a new branch
                    // here.
                    PairingInstructions.DEFAULT -> R.string.message_ensure_device_is_powered_on
                    PairingInstructions.ALPHA_LTE -> R.string.message_pairing_alpha_lte
                })
                SubtitleText(R.string.message_ensure_device_latest_firmware)
                DeviceList(devices, onDeviceSelect = onDeviceSelect)
            }
            is DeviceSetupState.Connecting -> {
                // Inserts productDisplayName into the connecting message. The spinner below stays
                // until the view model moves on to another state.
                TitleText(stringResource(R.string.message_connecting_to_device_with_friendly_name, deviceState.productDisplayName))

                SubtitleText(R.string.message_ensure_device_is_powered_on)

                LoadingIcon()
            }
            is DeviceSetupState.NamingRegisteredDevice -> {
                // Device name

                var deviceName by remember(uiState) { mutableStateOf(uiState.deviceName ?: deviceState.productDisplayName) }
                TitleText(R.string.title_nickname_prompt)

                SubtitleText(R.string.label_nickname_suggestion)

                // deviceName is remembered with uiState as its key, so a new state instance
                // discards any edits. It starts from uiState.deviceName, or from
                // productDisplayName when that is null.
                EditTextField(
                        text = deviceName,
                        onValueChange = { deviceName = it }
                )


                // An emptied field is replaced by the registered name. For example, if the user
                // clears the text and deviceInfo.deviceName is null, an empty string is confirmed.
                // The name and deviceInfo then go to onDeviceNameConfirmed together.
                PrimaryButton(R.string.button_title_next) {
                    if (deviceName.isEmpty()) {
                        deviceName = uiState.deviceInfo.deviceName.orEmpty()
                    }
                    onDeviceNameConfirmed(deviceName, uiState.deviceInfo)
                }
            }
            is DeviceSetupState.LoadingSubscription -> {
                // A spinner only, shown while subscription data loads and before the activation
                // offer appears.
                LoadingIcon()
            }
            is DeviceSetupState.ActivatingSubscription -> {
                // create subscription plan
                Text(
                    text = stringResource(R.string.activate_subscription_templated, "LTE Dog Tracker"),
                    color = colorResource(id = R.color.text_color),
                    fontWeight = FontWeight.Bold,
                    fontSize = dimensionResource(id = R.dimen.text_size_large).value.sp
                )

                Image(
                    painter = painterResource(id = R.drawable.art_lte),
                    contentDescription = "Picture of a device next to a dog with an internet connection symbol between them",
                    modifier = Modifier
                        .fillMaxWidth(0.6F)
                        .padding(vertical = 8.dp)
                )

                // The user either hands off to the subscription flow, which keeps deviceInfo, or
                // finishes now with checkNotifications false.
                SubtitleText(R.string.message_alpha_lte_service)
                PrimaryButton(R.string.button_activate_subscription) {
                    // pass control to activate flow
                    onOpen(SetupAction.OpenSubscription(uiState.deviceInfo))
                }

                TextButton(R.string.button_title_not_now) {
                    // complete without activating subscription
                    onSetupSuccessful(uiState.deviceInfo, false)
                }
            }
            is DeviceSetupState.DeviceSetupSuccessful -> {
                val deviceInfo = uiState.deviceInfo
                PrimaryButton(R.string.button_title_done) {
                    // The Done button forwards the state's own checkForNotifications flag, unlike
                    // the not-now path, which always passes false.
                    onSetupSuccessful(deviceInfo, uiState.checkForNotifications)
                }
            }
            is DeviceSetupState.ShowRetry -> {
                // turn on Bluetooth
                TitleText(com.garmin.welnonix.R.string.bluetooth_turned_off)
                SubtitleText(R.string.message_enable_bluetooth)
                // Asks the host to enable Bluetooth. Cancel ends the flow with isCancelAction
                // true.
                PrimaryButton(R.string.turn_on_bluetooth) {
                    onOpen(SetupAction.EnableBluetooth)
                }
                TextButton(R.string.button_title_cancel) {
                    onCancel(true)
                }
            }
            is DeviceSetupState.ShowBluetoothLocationRationale,
            is DeviceSetupState.Pending -> {
                // rationale permissions
                TitleText(R.string.message_bluetooth_permission_required_alpha)
                SubtitleText(R.string.message_bluetooth_permission_rationale_alpha)
                // ShowBluetoothLocationRationale and Pending share this rationale, and both
                // request SetupAction.BluetoothPermission.
                PrimaryButton(R.string.button_title_ok) {
                    onOpen(SetupAction.BluetoothPermission)
                }
                TextButton(R.string.button_title_cancel) {
                    onCancel(true)
                }
            }
            is DeviceSetupState.ShowScanning -> {
                // enable location
                TitleText(R.string.label_enable_location_services)
                SubtitleText(R.string.label_turn_on_location)
                // Asks the host to turn on location services. ShowScanning is the only state that
                // shows this prompt.
                PrimaryButton(R.string.navigation_title_turn_on_location) {
                    onOpen(SetupAction.EnableLocation)
                }
                TextButton(R.string.button_title_cancel) {
                    onCancel(true)
                }
            }
            is DeviceSetupState.ShowLocationPermissionRationale,
            is DeviceSetupState.Completed -> {
                // location permissions
                TitleText(R.string.message_location_permission)
                SubtitleText(R.string.permissions_msg_location_for_ble_rationale)
                // ShowLocationPermissionRationale and Completed share this prompt, and both
                // request SetupAction.LocationPermission.
                PrimaryButton(R.string.button_title_ok) {
                    onOpen(SetupAction.LocationPermission)
                }
                TextButton(R.string.button_title_cancel) {
                    onCancel(true)
                }
            }
            is DeviceSetupState.Idle -> {
                // login required
                TitleText(R.string.label_pairing_failed)
                SubtitleText(R.string.label_pairing_failed_sign_in_required)
                // The Idle state has no cancel button, so signing in is the only action offered.
                PrimaryButton(R.string.button_title_sign_in) {
                    onOpen(SetupAction.SignIn)
                }
            }
            is DeviceSetupState.RegistrationFailed -> {
                // device registration failed
                TitleText(R.string.label_pairing_failed)
                SubtitleText(R.string.message_registration_failed)
                // Retry goes through onCancel with false, telling the host this is not a user
                // cancel.
                PrimaryButton(R.string.button_title_retry) {
                    onCancel(false)
                }
            }
            is DeviceSetupState.DeviceSetupInConnect -> {
                TitleText(
                    stringResource(R.string.title_download_and_open_garmin_connect_with_friendly_name, deviceState.productDisplayName)
                )
                // open or download & install connect
                SubtitleText(
                    stringResource(R.string.message_go_to_garmin_connect_mobile_and_add_device_with_friendly_name, deviceState.productDisplayName)
                )

                // The label depends on isGcmInstalled, but both labels trigger the same
                // OpenConnect action with the state's profileId.
                val buttonTitle = if (uiState.isGcmInstalled) {
                    R.string.button_open_garmin_connect
                } else {
                    R.string.button_install_garmin_connect_mobile
                }
                PrimaryButton(buttonTitle) {
                    onOpen(SetupAction.OpenConnect(uiState.profileId))
                }
            }
            is DeviceSetupState.ShowPairedConnectDevices -> {
                // Wraps already-paired entries as PairingDevice.Connect. These share DeviceList
                // and onDeviceSelect with Bluetooth scan results.
                val devices = uiState.list.map { device -> PairingDevice.Connect(device) }
                SubtitleText(R.string.message_ensure_device_is_powered_on)
                SubtitleText(R.string.message_ensure_device_latest_firmware)
                DeviceList(deviceList = devices, onDeviceSelect = onDeviceSelect)
            }
            is DeviceSetupState.LoadingRegisteredDeviceInfo,
            is DeviceSetupState.RegisteredDeviceDataLoaded,
            is DeviceSetupState.ShowIntro -> {
                // Three intermediate states show only a spinner while the view model loads data or
                // moves past the intro.
                LoadingIcon()
            }
            is DeviceSetupState.ShowGenericError -> {
                // The branches are checked in order and the first true one wins. A reason that is
                // both fatal and a network error therefore shows the registration-failed text.
                when (true) {
                    uiState.reason.isFatal() -> {
                        TitleText(R.string.label_pairing_failed)
                        SubtitleText(R.string.message_registration_failed)
                    }
                    uiState.reason.isNetworkError() -> {
                        TitleText(R.string.label_pairing_failed)
                        SubtitleText(R.string.message_register_failed_low_internet)
                    }
                    else -> {
                        TitleText(R.string.device_setup_error)
                        SubtitleText(R.string.message_ensure_device_is_powered_on)
                    }
                }

                // Retry passes the failure reason itself to onError, whatever text was shown
                // above.
                PrimaryButton(R.string.button_title_retry) {
                    onError(uiState.reason)
                }
            }
            is DeviceSetupState.ShowPairingComplete -> {
                TitleText(R.string.label_pairing_failed)
                SubtitleText(R.string.message_registration_failed)

                // ShowPairingComplete reuses the registration-failed text, and its retry calls
                // onCancel(false).
                PrimaryButton(R.string.button_title_retry) {
                    onCancel(false)
                }
            }
            else -> {

            }
        }
    }

}

/**
 * Shows a header row with a spinner, then one clickable row per device that has a name. Clicking a
 * row passes the original PairingDevice, including whether it is Bluetooth or Connect, to
 * onDeviceSelect.
 */
@Composable
private fun DeviceList(
    deviceList: List<PairingDevice>,
    onDeviceSelect: (PairingDevice) -> Unit
) {

    val colorText = colorResource(id = R.color.text_color)
    val sizeText = dimensionResource(id = R.dimen.text_size_medium_small)
    // Colors the spinner with the same primary color as the header band.
    val colorPrimary = colorResource(id = pub.devrel.easypermissions.R.color.colorPrimary)
    val thickness = dimensionResource(id = R.dimen.progress_bar_thickness)

    Column(
        modifier = Modifier
            .padding(top = 32.dp) // this seems hardcoded
    ) {
        Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp)
        ) {
            Text(
                text = stringResource(id = R.string.title_nearby_devices_permission),
                fontSize = sizeText.value.sp,
                color = colorText)
            // The weighted spacer takes all free width, which pushes the 16 dp spinner to the end
            // of the row.
            Spacer(modifier = Modifier.weight(1f))
            // No progress value is given, so the indicator spins indefinitely while scanning
            // continues.
            CircularProgressIndicator(
                modifier = Modifier
                        .size(16.dp),
                color = colorPrimary,
                strokeWidth = thickness,
            )
        }

        // Entries with a null display name are not drawn, and only drawn rows are counted for the
        // index.
        var shown = 0
        // The when covers both PairingDevice subtypes with no else branch. Bluetooth entries get
        // their name from getDisplayName(), and Connect entries from displayName.
        deviceList.forEach { device ->
            val deviceName = when (device) {
                is PairingDevice.Bluetooth -> device.model.getDisplayName()
                is PairingDevice.Connect -> device.model.displayName
            }
            // For example, names A, null and B produce two rows: A with index 0 and B with index
            // 1.
            deviceName?.let {
                DeviceListItem(
                    text = it,
                    index = shown++,
                    onClick = {
                        onDeviceSelect(device)
                    }
                )
            }
        }
    }
}

/**
 * One tappable text row. Its divider layout depends on index: the row at index 0 gets an extra top
 * divider. index defaults to 0 when not given.
 */
@Composable
private fun DeviceListItem(
    text: String,
    index: Int = 0,
    onClick: () -> Unit
) {
    val mediumNormalMargin = dimensionResource(id = R.dimen.medium_normal_margin)
    val mediumSmallMargin = dimensionResource(id = R.dimen.medium_small_margin)
    val colorText = colorResource(id = R.color.text_color)
    val colorDivider = colorResource(id = R.color.list_divider)

    Column(
        modifier = Modifier
            .clickable(onClick = {
                onClick()
            })
    ) {
        // Only the first drawn row adds a top divider, and every row adds one below itself. The
        // list is therefore fenced above and below, with one line between rows and no doubled
        // lines.
        if (index == 0) {
            Divider(color = colorDivider)
        }
        Text(
            text = text,
            color = colorText,
            modifier = Modifier
                .padding(
                    horizontal = mediumSmallMargin,
                    vertical = mediumNormalMargin
                )
        )
        // The bottom divider is inside the clickable column, so the tap area includes it.
        Divider(color = colorDivider)
    }
}
