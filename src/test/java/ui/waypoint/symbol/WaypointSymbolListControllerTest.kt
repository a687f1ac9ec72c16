/*
 * Plain JVM test of WaypointSymbolListController: recent symbol rows become the model's symbols,
 * the code -1 matches no Symbol and is dropped, and exactly one model is published.
 */
package ui.waypoint.symbol

import app.display.symbolCode
import app.library.entity.RecentWaypointSymbol
import com.garmin.explore.assets.Symbol
import org.junit.Assert.assertEquals
import org.junit.Test

class WaypointSymbolListControllerTest {

    @Test
    fun recentSymbolsFromTheDatabaseArePublishedAndUnknownCodesDropped() {
        val controller = WaypointSymbolListController()
        val published = controller.modelRelay.test()

        controller.listListener.accept(
            listOf(RecentWaypointSymbol(symbolCode(Symbol.AIRPORT)), RecentWaypointSymbol(-1)),
        )

        assertEquals(listOf(Symbol.AIRPORT), controller.model.recentSymbols)
        published.assertValue(controller.model)
    }
}
