package com.garmin.explore.sync.messages

import app.model.DeviceReference
import app.model.QuickTextModel
import com.garmin.explore.database.inreach.messages.tables.TextMessage
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.smart.gix.ItemListSession
import java.util.Date

class QuickTextSyncSession(dbQuickTexts: List<TextMessage>, date: Date) :
    ItemListSession {
    /**
     * Only the text is sent to the device. The stored id and address are dropped.
     */
    private val quickTexts: List<GixServiceModel.ItemReference.Reference> =
        dbQuickTexts.map {
            GixServiceModel.ItemReference.Reference.Device(
                DeviceReference.QuickTextReference(
                    QuickTextModel(it.text)
                )
            )
        }
    override val status: GixServiceModel.ResultStatus.Status = GixServiceModel.ResultStatus.Status.Synced(date = date)

    override val items: List<GixServiceModel.ItemReference.Reference>
        get() = quickTexts

    override fun close() {

    }

    /**
     * Every upload request is answered as Unsent, whatever references are passed, including an
     * empty list.
     */
    override suspend fun uploadItems(references: List<GixServiceModel.ItemReference.Reference>): ItemListSession.ItemListResult {
        return ItemListSession.ItemListResult.Unsent
    }
}
