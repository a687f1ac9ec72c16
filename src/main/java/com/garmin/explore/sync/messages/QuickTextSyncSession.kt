/*
 * Offers stored quick texts to the device as references that carry only the text, and declines all
 * uploads. The status reports UP_TO_DATE with the given date, which may be null.
 */
package com.garmin.explore.sync.messages

import app.model.DeviceReference
import app.model.QuickText
import com.garmin.explore.devicedefs.smart.ContactSyncModel
import com.garmin.explore.database.inreach.messages.tables.TextMessage
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.smart.gix.GixRequestedItem
import com.garmin.smart.gix.ItemListSession
import java.util.Date

class QuickTextSyncSession(dbQuickTexts: List<TextMessage>, date: Date?) :
    ItemListSession {
    /**
     * Only the text goes into each reference; the id of the stored message is not included.
     */
    private val quickTexts: List<GixRequestedItem> =
        dbQuickTexts.map {
            GixRequestedItem(
                GixServiceModel.ItemReference(
                    null,
                    GixServiceModel.ItemReference.ReferenceExtension.ReferenceItem(
                        DeviceReference.QuickTextReference(QuickText(it.text))
                    )
                )
            )
        }
    override val status = GixServiceModel.ResultStatus(
        GixServiceModel.ResultStatus.DataTypeStatusExtension.DataTypeStatusInfo(ContactSyncModel.DataTypeStatusExtStatus.UP_TO_DATE, date)
    )

    override val items: List<GixRequestedItem>
        get() = quickTexts

    override fun close() {

    }

    override suspend fun uploadItems(items: List<GixRequestedItem>): ItemListSession.ItemListResult {
        // Every upload request gets Unsent, whatever items are asked for.
        return ItemListSession.ItemListResult.Unsent
    }
}
