package ui.waypoint.symbol

import com.garmin.explore.assets.Symbol
import com.jakewharton.rxrelay2.BehaviorRelay
import app.library.entity.RecentWaypointSymbol
import io.reactivex.functions.Consumer

class WaypointSymbolListController(
    model: WaypointSymbolListModel = WaypointSymbolListModel(recentSymbols = emptyList())
) {

    var model = model
        private set

    val modelRelay = BehaviorRelay.create<WaypointSymbolListModel>()

    /**
     * Entries whose raw symbol Symbol.fromCode cannot map are dropped, so the list can be shorter
     * than the input.
     */
    val listListener = Consumer<List<RecentWaypointSymbol>> { symbolEntities ->
        this.model = this.model.copy(recentSymbols = symbolEntities.mapNotNull { Symbol.fromCode(it.rawSymbol) })

        // Publishes after model is replaced, so subscribers and model agree.
        modelRelay.accept(this.model)
    }
}
