/*
 * Works out how many characters a message may still use. With a device, it asks the messaging
 * manager to sync the message state and reads the max and used sizes from the reply. With no
 * device, or a reply missing either size, it falls back to the data source's local count.
 */
package ui.messages

import com.garmin.explore.database.inreach.messages.tables.SpecialAddress
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import app.device.UnitId
import java.util.EnumSet

internal suspend fun getMaxMessageSize(
    source: MessagesDataSource,
    deviceUnitId: UnitId?,
    isEmergency: Boolean,
    rawAddresses: List<String>,
    unresolvedAddresses: List<Int>,
    specialAddresses: EnumSet<SpecialAddress>,
): UInt {
    if (deviceUnitId == null) {
        return source.calculateRemainingCharacters(rawAddresses, unresolvedAddresses, specialAddresses).toUInt()
    }

    val response: MessageServiceModel.MessageSizeResponse? = source.messagingManager.syncMessageState(
        deviceUnitId = deviceUnitId,
        isEmergency = isEmergency,
        rawAddresses = rawAddresses,
        unresolvedAddresses = unresolvedAddresses,
        specialAddresses = source.toDeviceSpecialAddresses(specialAddresses),
    )

    return response?.let {
        // For example, a maxSize of 160 and a size of 40 return 120. A null response, or either
        // field null, reaches the local count instead.
        val maxSize = it.maxSize?.value?.toUInt()
        val usedSize = it.size?.value?.toUInt()
        if (maxSize != null && usedSize != null) {
            maxSize - usedSize
        } else {
            null
        }
    } ?: source.calculateRemainingCharacters(rawAddresses, unresolvedAddresses, specialAddresses).toUInt()
}
