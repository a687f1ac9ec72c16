/*
 * A single static setter that puts the given UnitPreferences into a SettingsActivity's
 * unitSettings field, with no null check.
 */
package ui.settings;

import app.settings2.UnitPreferences;

public abstract class SettingsActivity_MembersInjector {

    public static void injectDataStore(SettingsActivity instance, UnitPreferences unitPreferences) {
        instance.unitSettings = unitPreferences;
    }
}
