package com.garmin.explore.sync.messages

import app.model.DevicePayload
import app.model.DeviceReference
import com.garmin.explore.database.inreach.messages.tables.MessageEntity2
import com.garmin.explore.database.inreach.messages.tables.getIntId
import com.garmin.explore.devicedefs.smart.ContactSyncModel.PresetMessage
import com.garmin.explore.devicedefs.smart.ContactSyncModel.PresetMessage.SpecialAddress
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.smart.gix.ItemListSession
import java.util.Date

class PresetMessageSyncSession(private val dbPresets: List<MessageEntity2>, date: Date) : ItemListSession {
    override val status: GixServiceModel.ResultStatus.Status = GixServiceModel.ResultStatus.Status.Synced(date = date)
    /**
     * Built once, so items returns the same list on every call.
     */
    private val presets =
        dbPresets.map { GixServiceModel.ItemReference.Reference.Device(DeviceReference.PresetReference(it.getIntId())) }
    override val items: List<GixServiceModel.ItemReference.Reference>
        get() = presets

    override fun close() {

    }

    /**
     * Matches on the integer id. If two stored presets share an id, the first one wins.
     */
    fun findPresetByKey(reference: DeviceReference.PresetReference): DevicePayload.PresetMessageEntry? {
        return dbPresets.find { reference.presetCode == it.getIntId() }?.let { toPresetModel(it) }
    }

    fun toPresetModel(preset: MessageEntity2): DevicePayload.PresetMessageEntry {
        // A null recipient set becomes an empty list. The special address list always has three
        // slots, Facebook, Twitter and MapShare, and a slot is null where its flag is off.
        return DevicePayload.PresetMessageEntry(PresetMessage(preset.getIntId(),
            preset.status?.set?.map { it.value } ?: listOf(), listOf(SpecialAddress.FACEBOOK.takeIf { preset.isOutbound },
                SpecialAddress.TWITTER.takeIf { preset.twitter },
                SpecialAddress.MAPSHARE.takeIf { preset.isEmergency }), preset.message
        ))
    }

    override suspend fun uploadItems(references: List<GixServiceModel.ItemReference.Reference>): ItemListSession.ItemListResult {
        // A reference that is not a preset device reference, or whose code matches no stored
        // preset, is returned in the second list.
        val results = references.map { ref ->
            val preset = ((ref as? GixServiceModel.ItemReference.Reference.Device)?.deviceReference
                as? DeviceReference.PresetReference)?.let {
                findPresetByKey(it)
            }
            (ref to preset)
        }
        return ItemListSession.ItemListResult.Success(results.mapNotNull { it.second?.let { GixServiceModel.ItemPayload.Payload.Entry(it) } },
            results.mapNotNull { it.first.takeIf { _ -> it.second == null } })
    }
}
