/*
 * Wraps three sources of a device to pair behind common fields: a supported catalog model, a
 * registered device list item, and a unit id paired elsewhere. toDeviceSetupModel turns any of
 * them into the DeviceSetupModel that a setup view model is built from.
 */
package ui.devices.pairing

import com.garmin.explore.devicedefs.pairing.PairingInstructions
import com.garmin.explore.devicedefs.pairing.PairingStrategy
import com.garmin.explore.deviceinteraction.pairing.DeviceSetupModel
import app.device.UnitId
import app.device.unitIdFromLong
import ui.devices.DeviceListItemModel

sealed class PairingTarget(
    val deviceName: String,
    val modelName: String,
    val isEnabled: Boolean,
    val owners: Set<String>,
    val pairingStrategy: PairingStrategy,
    val pairingInstructions: PairingInstructions,
    val unitIdValue: Long,
) {

    fun toDeviceSetupModel(): DeviceSetupModel {
        return DeviceSetupModel(
            pairingStrategy,
            pairingInstructions,
            owners,
            UnitId.unitIdFromLong(unitIdValue),
        )
    }

    /**
     * A catalog model has no unit id yet, so unitIdValue is 0. modelName takes the image URL, and
     * owners joins the family and device part numbers with duplicates removed.
     */
    data class ExploreCompatible(
        val model: SupportedDevice,
    ) : PairingTarget(
        deviceName = model.productDisplayName,
        modelName = model.imageUrl,
        isEnabled = model.bluetoothDual,
        owners = (model.deviceFamilyPartNumbers + model.devicePartNumbers).toSet(),
        pairingStrategy = model.pairingStrategy,
        pairingInstructions = model.pairingInstructions,
        unitIdValue = 0
    )

    /**
     * A null model name becomes an empty string, and a null part number leaves owners empty.
     */
    data class ExploreRegistered(
        val model: DeviceListItemModel,
    ) : PairingTarget(
        deviceName = model.deviceName,
        modelName = model.modelName.orEmpty(),
        isEnabled = model.isConnectMobileA,
        owners = setOfNotNull(model.partNumber),
        pairingStrategy = model.pairingStrategy,
        pairingInstructions = model.addDeviceInstructions,
        unitIdValue = model.unitId.value,
    )

    /**
     * Only the unit id is known here. The other fields are blanks, with BLE-in-Explore pairing and
     * default instructions.
     */
    data class PairedExternally(
        val unitId: Long,
    ) : PairingTarget(
        deviceName = "",
        modelName = "",
        isEnabled = false,
        owners = emptySet(),
        pairingStrategy = PairingStrategy.PairBleInExplore,
        pairingInstructions = PairingInstructions.DEFAULT,
        unitIdValue = unitId,
    )
}
