/*
 * Stores and streams per-device preset messages, quick texts and special addresses by handing each
 * call to one of three nested DAO interfaces. Reads and observers return the stored entities typed
 * as the shared message interfaces. Writes first pass each incoming object through a private
 * converter that yields the matching entity class. Both update methods replace a device's rows by
 * deleting by the IMEI string before inserting the new list.
 */
package com.garmin.explore.database.inreach.messages.dao

import com.garmin.explore.database.inreach.messages.tables.DeviceAddresses
import com.garmin.explore.database.inreach.messages.tables.PresetMessage
import com.garmin.explore.database.inreach.messages.tables.PresetMessageEntity
import com.garmin.explore.database.inreach.messages.tables.SpecialAddressesHolder
import com.garmin.explore.database.inreach.messages.tables.TextMessage
import com.garmin.explore.database.inreach.messages.tables.TextMessageEntity
import app.device.Imei
import io.reactivex.Flowable

class PresetMessagesDaoImpl(
    private val presetMessagesDao: PresetMessageDao,
    private val quickTextMessagesDao: QuickTextMessageDao,
    private val specialAddressesDao: SpecialAddressDao
) : PresetMessagesDao {

    /**
     * Reads from the quick text table, not the preset table; the entity list is returned as it is,
     * since Kotlin's List is covariant.
     */
    override suspend fun getPresetsByImei(imei: Imei): List<TextMessage> =
        quickTextMessagesDao.getAllByImei(imei)

    /**
     * Preset rows and quick texts are both cleared by the string key here;
     * getAllByImei(imei) on the quick text DAO only reads.
     */
    override suspend fun deleteByImei(imei: Imei) {
        // Rows are keyed by the IMEI written as an unsigned decimal string
        presetMessagesDao.deleteByImei(imei.value.toULong().toString())
        quickTextMessagesDao.deleteByImei(imei.value.toULong().toString())
    }

    override fun observePresetsByImei(imei: Imei): Flowable<List<PresetMessage>> {
        // Each emitted list is remapped to PresetMessage; the converter returns every entity as
        // itself, so no copies are made.
        return presetMessagesDao.observeByImei(imei).map { list ->
            list.map { it.toPresetMessage() }
        }
    }

    override fun observeQuickTexts(): Flowable<List<TextMessage>> {
        return quickTextMessagesDao.observeAll().map { list ->
            list.map { it as TextMessage }
        }
    }

    override fun observeSpecialAddresses(): Flowable<SpecialAddressesHolder> {
        // Flowable is invariant, so the explicit type argument on map is what widens the
        // DeviceAddresses stream to the holder type.
        return specialAddressesDao.observeAll().map<SpecialAddressesHolder> { it }
    }

    /**
     * Writes one DeviceAddresses row built from the holder; no message table is touched.
     */
    override suspend fun insertPreset(specialAddresses: SpecialAddressesHolder) {
        specialAddressesDao.insert(specialAddresses.toSpecialAddress())
    }

    override suspend fun updatePresetRecipients(
        messages: List<TextMessage>,
        imei: String
    ) {
        // Deleting first makes this a full replace: earlier quick texts under this IMEI string
        // that are absent from messages do not survive, and an empty list only clears.
        quickTextMessagesDao.deleteByImei(imei)
        quickTextMessagesDao.insertAll(
            messages.map { it.toQuickTextMessage() }
        )
    }

    override suspend fun updatePresetMessages(messages: List<PresetMessage>, imei: String) {
        // Same delete-then-insert replace as updatePresetRecipients, applied to the preset table.
        presetMessagesDao.deleteByImei(imei)
        presetMessagesDao.insertAll(
            messages.map { it.toPresetMessage() }
        )
    }

    /**
     * Entities pass through as themselves; any other PresetMessage is copied field by field into a
     * new PresetMessageEntity, so insertAll only receives entity rows.
     */
    private fun PresetMessage.toPresetMessage() = this as? PresetMessageEntity
        ?: PresetMessageEntity(id, status, message, isOutbound, twitter, isEmergency, address)

    private fun TextMessage.toQuickTextMessage() = this as? TextMessageEntity
        ?: TextMessageEntity(id, text, address)

    private fun SpecialAddressesHolder.toSpecialAddress() = this as? DeviceAddresses
        ?: DeviceAddresses(address, specialAddresses)

    /**
     * Observation takes the Imei type, while deletion takes the string key built in deleteByImei
     * or passed to updatePresetMessages.
     */
    interface PresetMessageDao {
        fun observeByImei(imei: Imei): Flowable<List<PresetMessageEntity>>
        suspend fun deleteByImei(imei: String)
        suspend fun insertAll(list: List<PresetMessageEntity>)
    }

    interface QuickTextMessageDao {
        fun observeAll(): Flowable<List<TextMessageEntity?>>
        suspend fun getAllByImei(imei: Imei): List<TextMessageEntity>
        suspend fun deleteByImei(imei: String)
        suspend fun insertAll(list: List<TextMessageEntity>)
    }

    interface SpecialAddressDao {
        fun observeAll(): Flowable<DeviceAddresses>
        suspend fun insert(deviceAddresses: DeviceAddresses)
    }
}
