/*
 * Static setters that inject a WaypointSymbolDao into a WaypointSymbolActivity's recentSymbolDao
 * field and a WaypointSymbolAdapter into its adapter field.
 */
package ui.waypoint.symbol;

import app.library.entity.WaypointSymbolDao;

public abstract class WaypointSymbolActivityInjector {
    public static void injectViewModel(WaypointSymbolActivity instance, WaypointSymbolDao viewModel) {
        instance.recentSymbolDao = viewModel;
    }

    public static void injectAdapter(WaypointSymbolActivity instance, WaypointSymbolAdapter adapter) {
        instance.adapter = adapter;
    }
}
