package ui.devices

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garmin.android.apps.explore.R
import com.garmin.explore.deviceinteraction.alpha.AlphaDeviceCallback
import app.device.UnitId
import app.device.unitIdToString
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger2
import ui.devices.companiondevice.CompanionDeviceUnpairingViewState
import viewmodel.CompanionDeviceUnpairingViewModel

/**
 * Bottom sheet dialog for unpairing a companion device.
 *
 * @param companionDeviceName is the name of the companion device shown to the user.
 * @param unitId is the unique identifier for a device.
 * @param companionBleHandler handles companion device interactions.
 * @param viewModel handles view operations for the parent device.
 * @param successCb is invoked after the companion device has been unpaired.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CompanionDeviceUnpairingDialog(
    companionDeviceName: String,
    unitId: UnitId,
    companionBleHandler: AlphaDeviceCallback,
    viewModel: CompanionDeviceUnpairingViewModel,
    successCb: () -> Unit,
) {
    /**
     * Provides a scope that is bound to callers of this function's composition so we can actively
     * launch coroutining when the user takes certain actions (i.e. Canceling or Unpairing)
     */
    val coroutineScope = rememberCoroutineScope()

    /**
     * Modal bottom sheet state that starts out expanded.
     */
    val modalBottomSheetState: ModalBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Expanded
    )

    /**
     * Observe the view model's state.
     */
    val viewState by viewModel.uiState.collectAsState()

    /**
     * Show the dialog content in a [ModalBottomSheetLayout].
     */
    ModalBottomSheetLayout(
        sheetBackgroundColor = colorResource(R.color.app_status_background),
        sheetElevation = 30.dp,
        sheetContent = {
            Column(
                modifier = Modifier
                    .padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier
                        .padding(10.dp)
                ) {
                    // The title takes the companion device name as its only format argument.
                    Text(
                        text = stringResource(R.string.label_unpair_device, companionDeviceName),
                        fontSize = 30.sp,
                        color = colorResource(R.color.text_color_primary),
                        textAlign = TextAlign.Left
                    )
                }

                /**
                 * Device help text
                 */
                Row {
                    Column {
                        // The format string takes two arguments in order: the fixed "Alpha LTE"
                        // label, then the companion device name.
                        Text(
                            modifier = Modifier.padding(vertical = 10.dp),
                            text = stringResource(
                                R.string.help_text_unpair_devices,
                                "Alpha LTE",
                                companionDeviceName
                            ),
                            fontSize = 16.sp,
                            color = colorResource(R.color.text_color_primary),
                            textAlign = TextAlign.Center
                        )

                        // Only the "Alpha LTE" label is passed here; the companion name is not
                        // part of this string.
                        Text(
                            text = stringResource(
                                R.string.help_text_unpair_bluetooth_range,
                                "Alpha LTE"
                            ),
                            fontSize = 16.sp,
                            color = colorResource(R.color.text_color_primary),
                            textAlign = TextAlign.Center
                        )
                    }
                }

                /**
                 * Images of the collar and the Alpha LTE device with the unpair icon between them.
                 */
                Row(
                    modifier = Modifier
                        .heightIn(max = 100.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // FillBounds stretches each image to its box; together with the 100.dp height
                    // cap on the row, this keeps both device images the same size.
                    Image(
                        modifier = Modifier
                            .widthIn(max = 100.dp),
                        painter = painterResource(R.drawable.device_collar),
                        alignment = Alignment.Center,
                        contentScale = ContentScale.FillBounds,
                        contentDescription = "deviceCollar",
                    )

                    // The unpair icon is capped narrower than the device images and gets 5.dp of
                    // horizontal padding on each side.
                    Image(
                        modifier = Modifier
                            .widthIn(max = 75.dp)
                            .padding(horizontal = 5.dp),
                        painter = painterResource(R.drawable.unpair),
                        alignment = Alignment.Center,
                        contentScale = ContentScale.FillBounds,
                        contentDescription = "unpairIcon",
                    )

                    Image(
                        modifier = Modifier
                            .widthIn(max = 100.dp),
                        painter = painterResource(R.drawable.device_alpha_lte),
                        alignment = Alignment.Center,
                        contentScale = ContentScale.FillBounds,
                        contentDescription = "alphaLte",
                    )
                }

                // READY and ERROR both render the buttons; LOADING shows only a spinner and DONE
                // only a checkmark, so no action is possible in those two states.
                when (viewState) {
                    CompanionDeviceUnpairingViewState.READY -> unpairingButtons(
                        viewModel = viewModel,
                        coroutineScope = coroutineScope,
                        companionBleHandler = companionBleHandler,
                        unitId = unitId,
                        successCb = successCb,
                        modalBottomSheetState = modalBottomSheetState
                    )
                    // The progress colour comes from the easypermissions library's R class, not
                    // the app's own R.
                    CompanionDeviceUnpairingViewState.LOADING -> {
                        CircularProgressIndicator(
                            color = colorResource(pub.devrel.easypermissions.R.color.colorPrimary),
                        )
                    }
                    // FillWidth scales the checkmark to the column's width.
                    CompanionDeviceUnpairingViewState.DONE -> {
                        Image(
                            painter = painterResource(R.drawable.helper_checkmark),
                            alignment = Alignment.Center,
                            contentScale = ContentScale.FillWidth,
                            contentDescription = "checkmark",
                        )
                    }
                    // The error text uses the fixed "Alpha LTE" label as its format argument.
                    CompanionDeviceUnpairingViewState.ERROR -> {
                        Text(
                            modifier = Modifier
                                .padding(vertical = 5.dp),
                            text = stringResource(
                                R.string.error_unpair_bluetooth,
                                "Alpha LTE"
                            ),
                            fontSize = 14.sp,
                            color = colorResource(R.color.red_alert),
                            textAlign = TextAlign.Center
                        )

                        // Same buttons as READY, shown under the error text, so a retry goes
                        // through the same onClick path.
                        unpairingButtons(
                            viewModel = viewModel,
                            coroutineScope = coroutineScope,
                            unitId = unitId,
                            companionBleHandler = companionBleHandler,
                            successCb = successCb,
                            modalBottomSheetState = modalBottomSheetState
                        )
                    }
                    else -> {}
                }
            }
        },
        sheetState = modalBottomSheetState
    ) { }
}

/**
 * Function that contains the Unpair Device and Cancel buttons.
 * @param viewModel handles view operations for the parent device.
 * @param coroutineScope is the CoroutineScope that this function should active within.
 * @param unitId is the unique identifier of the device.
 * @param companionBleHandler handles companion device interactions.
 * @param successCb is invoked after the companion device has been unpaired.
 * @param modalBottomSheetState is the ModalBottomSheetState that this function should control.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun unpairingButtons(
    viewModel: CompanionDeviceUnpairingViewModel,
    coroutineScope: CoroutineScope,
    companionBleHandler: AlphaDeviceCallback,
    unitId: UnitId,
    successCb: () -> Unit,
    modalBottomSheetState: ModalBottomSheetState
) {
    Row {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both colour sets use resource lookups, so they follow the current theme's resource
            // values.
            Button(
                onClick = {
                    viewModel.updateViewState(CompanionDeviceUnpairingViewState.LOADING)
                    coroutineScope.launch {
                        try {
                            companionBleHandler.handleCallback(unitId)
                            // Keeps the spinner on screen for 2000 ms after unpairCompanionDevice
                            // returns; if that call throws, the delay is skipped and the catch
                            // runs at once.
                            delay(2000)
                            // successCb runs before the state moves to DONE, so the caller sees
                            // success while the sheet is still open.
                            successCb()
                            viewModel.updateViewState(CompanionDeviceUnpairingViewState.DONE)
                            // DONE stays while the sheet slides away: resetViewState sets READY
                            // only once hide() has finished.
                            resetViewState(coroutineScope, viewModel, modalBottomSheetState)
                        } catch (e: CancellationException) {
                            viewModel.updateViewState(CompanionDeviceUnpairingViewState.READY)
                            throw e
                        } catch (e: Exception) {
                            // Logged at info level with the unit id as text; the exception itself
                            // is not rethrown.
                            Logger2.info("Could not unpair companion device for ${unitId.unitIdToString()}: ${e.localizedMessage}")
                            viewModel.updateViewState(CompanionDeviceUnpairingViewState.ERROR)
                        }
                    }
                },
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(pub.devrel.easypermissions.R.color.colorPrimary)
                ),
            ) {
                // Button labels come from string resources, so they follow the app's localisation.
                Text(
                    text = stringResource(R.string.unpair_button_text),
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center
                )
            }

            // Cancel never calls unpairCompanionDevice or successCb; it only resets to READY and
            // hides the sheet.
            TextButton(
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(R.color.transparent),
                    contentColor = colorResource(R.color.button_text_color_primary),
                ),
                onClick = {
                    resetViewState(coroutineScope, viewModel, modalBottomSheetState)
                },
            ) {
                Text(
                    text = stringResource(R.string.ok_slash_cancel),
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Helper function to reset the view state by attempting to animate collapsing the modal bottom
 * sheet and then sending a new view state to the view model.
 * @param coroutineScope is the CoroutineScope that this function should active within.
 * @param viewModel is the view model that this function manages state for.
 * @param modalBottomSheetState is the ModalBottomSheetState that this function should control.
 *
 */
@OptIn(ExperimentalMaterialApi::class)
private fun resetViewState(
    coroutineScope: CoroutineScope,
    viewModel: CompanionDeviceUnpairingViewModel,
    modalBottomSheetState: ModalBottomSheetState
) {
    // Launched in the caller's remembered scope, so leaving the composition cancels it and hide()
    // may not finish.
    coroutineScope.launch {
        /***
         * Collapse the modal bottom sheet and then update the view model's state.
         */
        // hide() suspends for the collapse animation, which is why this runs inside a coroutine.
        try {
            modalBottomSheetState.hide()
        } finally {
            viewModel.updateViewState(CompanionDeviceUnpairingViewState.READY)
        }
    }
}
