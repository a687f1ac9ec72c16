/*
 * Looks up a symbol's display label as a localized string, using the resource id that
 * getSymbolLabel gives for it.
 */
package ui.waypoint.symbol

import android.content.res.Resources
import com.garmin.explore.assets.Symbol
import app.display.getSymbolLabel

class SymbolLabelResolver(private val resources: Resources) {
    fun resolveLabel(symbol: Symbol): String {
        return resources.getString(symbol.getSymbolLabel())
    }
}
