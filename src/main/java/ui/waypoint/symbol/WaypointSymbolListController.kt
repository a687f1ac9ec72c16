package ui.waypoint.symbol

import com.garmin.explore.assets.Symbol
import com.jakewharton.rxrelay2.b_2
import app.library.entity.RecentWaypointSymbol
import io.reactivex.functions.Consumer

internal class WaypointSymbolListController(
    model: WaypointSymbolListModel = WaypointSymbolListModel(symbols = emptyList())
) {

    var model = model
        private set

    val modelRelay = b_2.create<WaypointSymbolListModel>()

    /**
     * Entries whose raw symbol Symbol.fromRaw cannot map are dropped, so the list can be shorter
     * than the input.
     */
    val listListener = Consumer<List<RecentWaypointSymbol>> { symbolEntities ->
        model = model.copy(symbols = symbolEntities.mapNotNull { Symbol.fromCode(it.rawSymbol) })

        // Publishes after model is replaced, so subscribers and model agree.
        modelRelay.accept(model)
    }
}
