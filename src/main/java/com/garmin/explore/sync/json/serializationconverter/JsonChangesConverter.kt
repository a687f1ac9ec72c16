/*
 * Converts the web changes JSON model into a WebChangesModel. It keeps the maximum transaction id
 * and turns the integer change-type codes into Component values through an enum adapter built from
 * componentToWebOrdinal.
 */
package com.garmin.explore.sync.json.serializationconverter

import com.garmin.explore.sync.WebChangesModel
import com.garmin.explore.sync.json.WebChangesJsonModel
import com.garmin.network.WebEnumAdapterInt

internal class JsonChangesConverter {
    /**
     * The adapter pairs each Component with the code that componentToWebOrdinal gives it, so
     * fromInt can map a received integer back to its Component.
     */
    private val webChangesModelComponentEnumAdapter = WebEnumAdapterInt({ componentToWebOrdinal(it as WebChangesModel.Component) }, WebChangesModel.Component.values())

    fun toChangesModel(jsonModel: WebChangesJsonModel): WebChangesModel{
        // Any code for which fromInt gives null is dropped, and repeated codes collapse in the
        // set. A null changeTypes list gives an empty set. For example, [9, 0, 9] becomes {COURSE,
        // WAYPOINT}.
        return WebChangesModel(
            jsonModel.maxTransactionId,
            jsonModel.changeTypes?.mapNotNull { webChangesModelComponentEnumAdapter.fromInt(it) as WebChangesModel.Component? }?.toSet() ?: emptySet()
        )
    }

    private fun componentToWebOrdinal(component: WebChangesModel.Component) =
        when (component) {
            WebChangesModel.Component.WAYPOINT -> 0
            WebChangesModel.Component.COLLECTION -> 1
            WebChangesModel.Component.ROUTE -> 2
            WebChangesModel.Component.TRACK -> 3
            WebChangesModel.Component.COLLECTION_LIST -> 4
            WebChangesModel.Component.COLLECTION_ITEM -> 5
            WebChangesModel.Component.ACTIVITY -> 6
            WebChangesModel.Component.CONTACT -> 7
        // code 8 is not used
            WebChangesModel.Component.COURSE -> 9
        }

}
