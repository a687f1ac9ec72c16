/*
 * Subscribes a unit to contact notifications during the handshake, but only when the capability
 * check allows it. It also passes contact-updated sync requests on to the callback. It keeps no
 * state of its own.
 */
package com.garmin.explore.deviceinteraction.contact

import app.device.UnitId
import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import com.garmin.explore.deviceinteraction.supportsWelnoNix

class DeviceContactSyncManagerImpl(
    private val smartProtobufSender: GenericSyncMessageHandler,
    private val gfdiSupportedCapabilityManager: GfdiSupportedCapabilityManager,
    private val genericSyncDelegate: ContactSyncDelegate.ContactSyncDelegateCallback,
) : ContactSyncDelegate {

    override suspend fun onHandshakeSubscribeToNotifications(unitId: UnitId) {
        // The check returns a nullable result, and comparing it against true makes both false and
        // null skip the subscribe request.
        if (gfdiSupportedCapabilityManager.supportsWelnoNix(unitId) != true) {
            return
        }
        smartProtobufSender.handleContactSubscribeRequest(
            unitId, ContactSyncServiceModel.SubscribeRequestModel()
        )
    }

    override suspend fun handleSyncRequest(unitId: UnitId, model: ContactSyncServiceModel) {
        // Every other ContactSyncServiceModel variant is ignored without notice; the callback
        // receives only the unit id, not the model.
        if (model is ContactSyncServiceModel.ContactUpdatedModel) {
            genericSyncDelegate.handleEvent(unitId)
        }
    }
}
