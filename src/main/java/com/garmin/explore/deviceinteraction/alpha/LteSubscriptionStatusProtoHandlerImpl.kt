/*
 * Pushes an LTE subscription status to a device as a Smart protobuf. handleStatus calls
 * buildSmartMessage, which nests the info from buildSubscriptionInfo inside a notification and an
 * LTEService extension. It then sends the result through GenericSyncMessageHandler. The unit id is
 * packed into a signed Int the same way as in DogServiceMapper.
 */
package com.garmin.explore.deviceinteraction.alpha

import app.device.UnitId
import app.device.unitIdToString
import app.device.unitIdUnsignedValue
import app.gpx.DateParser
import logging.Logger2
import app.model.ContactImportEffect
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import com.garmin.proto.generated.GDILTEExtension
import com.garmin.proto.generated.GDILTEProto
import com.garmin.proto.generated.GDISmartProto
import com.google.common.primitives.UnsignedInteger

class LteSubscriptionStatusProtoHandlerImpl(
        private val smartProtobufSender: GenericSyncMessageHandler
) : AlphaSubscriptionStatusHandler {
    override suspend fun handleStatus(
            deviceUnitId: UnitId,
            status: GDILTEProto.LTESubscriptionInfo.SubscriptionStatus,
            expirationDateAsRfcDateTime: String?
    ) {
        // The message is built outside the try, so a failure while building propagates without the
        // send-failure log.
        val smartMessage = buildSmartMessage(deviceUnitId, status, expirationDateAsRfcDateTime)
        try {
            smartProtobufSender.handleSmartMessage(
                    deviceUnitId,
                    smartMessage,
                    ConsumingCallback
            )
            Logger2.d("Sent subscription info to device ${deviceUnitId.unitIdToString()}")
        } catch (e1: Exception) {
            Logger2.d("Failed to send subscription info to device ${deviceUnitId.unitIdToString()}")
            // The exception is rethrown after logging, so callers still see the send failure.
            throw e1
        }
    }

    /**
     * Stateless callback handed to handleSmartMessage on every send; it declares no members of its
     * own.
     */
    object ConsumingCallback : ContactImportEffect

    fun buildSubscriptionInfo(
            unitId: UnitId,
            status: GDILTEProto.LTESubscriptionInfo.SubscriptionStatus,
            expirationDateAsRfcDateTime: String?
    ): GDILTEProto.LTESubscriptionInfo {
        val info =
                GDILTEProto.LTESubscriptionInfo.newBuilder()
                        .setDeviceId(unitIdToUnsignedInt(unitId))
                        .setSubscriptionStatus(status)
                        .setIsSubscribed(true)
        // The expiration stays unset when the string is null or when DateParser returns null for
        // it, and no error is raised in either case.
        if (expirationDateAsRfcDateTime != null) {
            val expirationDate = DateParser.parse(expirationDateAsRfcDateTime)
            if (expirationDate != null) {
                info.setAccountExpirationUnixTimestamp(expirationDate.time)
            }
        }
        return info.build()
    }

    fun buildSmartMessage(
            unitId: UnitId,
            status: GDILTEProto.LTESubscriptionInfo.SubscriptionStatus,
            expirationDateAsRfcDateTime: String?
    ): GDISmartProto.Smart {
        val info = buildSubscriptionInfo(unitId, status, expirationDateAsRfcDateTime)
        val notification =
                GDILTEProto.LTESubscriptionInfoNotification.newBuilder().setInfo(info).build()
        val service =
                GDILTEProto.LTEService.newBuilder()
                        .setLteSubscriptionInfoNotification(notification)
                        .build()
        // Readers must have GDILTEExtension registered to read lteService; otherwise it remains an
        // unknown field.
        return GDISmartProto.Smart.newBuilder()
                .setExtension(GDILTEExtension.lteService, service)
                .build()
    }

    fun unitIdToUnsignedInt(unitId: UnitId): Int {
        val value = unitId.unitIdUnsignedValue()
        value.coerceIn(0L..UnsignedInteger.MAX_VALUE.toLong())
        // This is the same packing as in DogServiceMapper, so unit id 4294967295 is sent as -1.
        return UnsignedInteger.valueOf(value).toInt()
    }
}
