/*
 * Three static setters that assign an EditCoordinatesFragment's coordinate formatter, parser and
 * unit settings, each a single unchecked overwrite.
 */
package ui.details.editcoordinates;

import geomath.CoordinateParser;

import app.settings2.UnitPreferences;

import app.coordinates.CoordinateFormatter;

public abstract class EditCoordinatesInjector {

	public static void setCoordinateStore(EditCoordinatesFragment instance, CoordinateFormatter injected) {
		// The CoordinateFormatter is stored in the field named preferences.
		instance.preferences = injected;
	}

	public static void setCoordinateParser(EditCoordinatesFragment instance, CoordinateParser injected) {
		instance.coordinateParser = injected;
	}

	public static void setEventBus(EditCoordinatesFragment instance, UnitPreferences injected) {
		instance.unitSettings = injected;
	}
}
