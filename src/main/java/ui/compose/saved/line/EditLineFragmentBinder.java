/*
 * Static setters copy a DateFormatter, a view-model factory, a PointUpdateDao and several map
 * collaborators into fields of an EditLineFragment. Each setter assigns exactly one field, reads
 * nothing and checks nothing. Call order therefore does not matter, a null is stored as given, and
 * calling a setter again replaces its field's value. Some field names differ from the types they
 * receive, so a maintainer has to follow each body to see where a dependency ends up.
 */
package ui.compose.saved.line;

import com.garmin.mapengine.MapProjectionController;

import app.library.entity.PointUpdateDao;

import ui.compose.util.SavedTabHelper;
import ui.map.MapAnnotationObserver;
import ui.map.MapHostLifecycleFactory;
import ui.map.MapLineObserver;
import ui.map.MapLines;
import ui.map.MapWaypoints;
import ui.map.mapsettings.MapSettingsViewModelFactory;
import ui.stringformat.DateFormatter;

public abstract class EditLineFragmentBinder {
    public static void setDateFormatter(EditLineFragment injectedField, DateFormatter injectedValue) {
        injectedField.dateFormatter = injectedValue;
    }

    public static void setLineEditor(EditLineFragment injectedField, EditLineViewModelFactory injectedValue) {
        // The EditLineViewModelFactory is kept in editLineFactory, not in a field named
        // viewModelFactory as in the bottom-sheet binder.
        injectedField.editLineFactory = injectedValue;
    }

    public static void setLineRepository(EditLineFragment injectedField, PointUpdateDao injectedValue) {
        // The PointUpdateDao is kept in lineRepository.
        injectedField.lineRepository = injectedValue;
    }

    public static void setAnnotationObserver(EditLineFragment injectedField, MapAnnotationObserver injectedValue) {
        injectedField.mapAnnotationObserver = injectedValue;
    }

    public static void setMapObserver(EditLineFragment injectedField, MapHostLifecycleFactory injectedValue) {
        // The MapHostLifecycleFactory is kept in mapRenderer.
        injectedField.mapRenderer = injectedValue;
    }

    public static void setLineObserver(EditLineFragment injectedField, MapLineObserver injectedValue) {
        injectedField.mapLineObserver = injectedValue;
    }

    public static void setMapLines(EditLineFragment injectedField, MapLines injectedValue) {
        injectedField.mapLines = injectedValue;
    }

    public static void setMapEngine(EditLineFragment injectedField, MapProjectionController injectedValue) {
        // The MapProjectionController is kept in mapView.
        injectedField.mapView = injectedValue;
    }

    public static void setMapWaypoints(EditLineFragment injectedField, MapWaypoints injectedValue) {
        injectedField.mapWaypoints = injectedValue;
    }

    public static void setSavedTabHelper(EditLineFragment injectedField, SavedTabHelper injectedValue) {
        injectedField.savedTabHelper = injectedValue;
    }

    public static void setMapSettings(EditLineFragment injectedField, MapSettingsViewModelFactory injectedValue) {
        // The MapSettingsViewModelFactory is kept in mapSettingsFactory.
        injectedField.mapSettingsFactory = injectedValue;
    }
}
