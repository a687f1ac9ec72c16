/*
 * Static setters for ChinaMapsModeActivity: the ChinaMapModePreferences goes into presenter and
 * the WhereAmIUpdateWorker.Scheduler goes into whereAmIUpdateWorker, with no null checks.
 */
package ui.china;

import geolocation.WhereAmIUpdateWorker;

import ui.map.ChinaMapModePreferences;

public abstract class ChinaMapsModeActivityInjector {
    public static void injectMapState(ChinaMapsModeActivity instance, ChinaMapModePreferences mapState) {
        instance.presenter = mapState;
    }

    public static void injectUpdateCallback(ChinaMapsModeActivity instance, WhereAmIUpdateWorker.Scheduler callbacks) {
        instance.whereAmIUpdateWorker = callbacks;
    }
}
