/*
 * Builds a preset-message sync session from two stored presets and checks it in both directions.
 * The session's items list the preset codes in stored order. A request for items is answered in
 * the order asked, and each preset's text, addresses and flags are turned into a payload. A code
 * that matches no stored preset comes back among the invalid items, and the upload still succeeds
 * for the others.
 */
package com.garmin.explore.sync.messages

import app.device.Imei
import app.model.ContactPayload
import app.model.DeviceReference
import com.garmin.explore.database.inreach.messages.tables.toAddresses
import com.garmin.explore.devicedefs.smart.ContactSyncModel.PresetMessage.SpecialAddress
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.smart.gix.GixRequestedItem
import com.garmin.smart.gix.ItemListSession
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Date

class PresetMessageSyncSessionTest {

    @Test
    fun listedPresetsAreAnsweredItemByItemAndUnknownCodesComeBackInvalid() = runBlocking {
        val imei = Imei(1uL)
        // The session also takes Date(0) as its date, and no assertion here depends on it.
        val session: ItemListSession = PresetMessageSyncSession(
            listOf(
                PresetMessageDbModel(7, listOf("a@b.example").toAddresses(), "On my way", facebook = true, twitter = false, mapShare = true, deviceImei = imei),
                PresetMessageDbModel(9, null, "Camp", facebook = false, twitter = true, mapShare = false, deviceImei = imei),
            ),
            Date(0)
        )
        val listed = session.items
        assertEquals(listOf(7u, 9u), listed.map { (it.reference.contact?.reference as DeviceReference.PresetReference).presetCode })

        val unknown = GixRequestedItem(
            GixServiceModel.ItemReference(null, GixServiceModel.ItemReference.ReferenceExtension.ReferenceItem(DeviceReference.PresetReference(3u)))
        )
        // The request asks for 9, then the unknown 3, then 7, so the answer follows request order
        // rather than storage order, and the unknown code drops out without shifting the others.
        val result = session.uploadItems(listOf(listed[1], unknown, listed[0])) as ItemListSession.ItemListResult.Success

        val presets = result.items.map { (it.payload?.contact?.payload as ContactPayload.PresetMessageEntry).presetMessage }
        assertEquals(listOf(9u, 7u), presets.map { it.code })
        assertEquals(listOf("Camp", "On my way"), presets.map { it.text })
        // A null address list in the stored row comes back as an empty list.
        assertEquals(listOf(emptyList(), listOf("a@b.example")), presets.map { it.addresses })
        // Only flags set true become special addresses: 9 has twitter alone, and 7 has facebook
        // and mapShare.
        assertEquals(listOf(listOf(SpecialAddress.TWITTER), listOf(SpecialAddress.FACEBOOK, SpecialAddress.MAPSHARE)), presets.map { it.specialAddresses })
        assertEquals(listOf(unknown.reference), result.invalidItems.map { it.reference })
    }
}
