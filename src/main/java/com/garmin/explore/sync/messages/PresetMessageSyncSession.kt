/*
 * Offers the stored preset messages to the device as GIX references keyed by their integer id,
 * then answers upload requests with full preset payloads built from the same entity list. The
 * status reports UP_TO_DATE with the date passed in, which may be null.
 */
package com.garmin.explore.sync.messages

import app.model.ContactPayload
import app.model.DeviceReference
import com.garmin.explore.database.inreach.messages.tables.MessageEntity2
import com.garmin.explore.database.inreach.messages.tables.getIntId
import com.garmin.explore.devicedefs.smart.ContactSyncModel
import com.garmin.explore.devicedefs.smart.ContactSyncModel.PresetMessage
import com.garmin.explore.devicedefs.smart.ContactSyncModel.PresetMessage.SpecialAddress
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.smart.gix.GixInvalidRequestedItem
import com.garmin.smart.gix.GixRequestedItem
import com.garmin.smart.gix.ItemListSession
import java.util.Date

class PresetMessageSyncSession(private val dbPresets: List<MessageEntity2>, date: Date?) : ItemListSession {
    override val status = GixServiceModel.ResultStatus(
        GixServiceModel.ResultStatus.DataTypeStatusExtension.DataTypeStatusInfo(ContactSyncModel.DataTypeStatusExtStatus.UP_TO_DATE, date)
    )
    /**
     * References are built once, at construction, from dbPresets.
     */
    private val presets =
        dbPresets.map { GixRequestedItem(presetReference(it.getIntId())) }
    override val items: List<GixRequestedItem>
        get() = presets

    override fun close() {

    }

    fun findPresetByKey(reference: DeviceReference.PresetReference): ContactPayload.PresetMessageEntry? {
        // Matches presetCode against getIntId; the first match wins, and no match gives null.
        return dbPresets.find { reference.presetCode == it.getIntId() }?.let { toPresetModel(it) }
    }

    fun toPresetModel(preset: MessageEntity2): ContactPayload.PresetMessageEntry {
        // A null recipient set becomes an empty list. The special addresses are Facebook, Twitter
        // and MapShare, in that order, each where its flag is on.
        return ContactPayload.PresetMessageEntry(PresetMessage(preset.getIntId(),
            preset.status?.set?.map { it.value } ?: listOf(), listOfNotNull(SpecialAddress.FACEBOOK.takeIf { preset.isOutbound },
                SpecialAddress.TWITTER.takeIf { preset.twitter },
                SpecialAddress.MAPSHARE.takeIf { preset.isEmergency }), preset.message
        ))
    }

    override suspend fun uploadItems(items: List<GixRequestedItem>): ItemListSession.ItemListResult {
        // Only requests whose contact reference is a PresetReference are looked up; any other
        // kind, or an unknown code, ends in the invalid list. Each request lands in exactly one of
        // the two lists, in request order.
        val results = items.map { ref ->
            val preset = (ref.reference.contact?.reference as? DeviceReference.PresetReference)?.let {
                findPresetByKey(it)
            }
            (ref to preset)
        }
        return ItemListSession.ItemListResult.Success(results.mapNotNull { (ref, preset) ->
            preset?.let { ref.copy(payload = GixServiceModel.ItemPayload(null, null, GixServiceModel.ItemPayload.GenericItemExtension.GenericItem(it))) }
        }, results.mapNotNull { (ref, preset) -> GixInvalidRequestedItem(ref.reference).takeIf { preset == null } })
    }
}

/**
 * Wraps a preset code in an item reference; this is the same code that findPresetByKey later
 * compares to getIntId.
 */
private fun presetReference(code: UInt) = GixServiceModel.ItemReference(
    null, GixServiceModel.ItemReference.ReferenceExtension.ReferenceItem(DeviceReference.PresetReference(code))
)
