/*
 * Immutable snapshot of one unit's messaging state: service status, whether a mailbox check is
 * running, the emergency session's id and status, the last mailbox check time, and activation
 * status.
 */
package com.garmin.explore.deviceinteraction.messages

import com.garmin.explore.devicedefs.smart.ActivationStatus
import com.garmin.explore.devicedefs.smart.EmergencySessionStatus
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import java.util.Date
import java.util.UUID

data class MessagesStatusModel(
	val status: MessageServiceModel.MessagingStatusResponse.Status?,
	val isCheckingMailbox: Boolean,
	val emergencySessionUuid: UUID?,
	val emergencySessionStatus: EmergencySessionStatus?,
	val lastMailboxCheckTimestamp: Date?,
	val activationStatus: ActivationStatus?,
)
