/*
 * Produces a new ChartDetailsMapLineObserverFactory on each get() by combining a MapLineController
 * and a MapStyleProvider drawn from two raw providers, passed through the static createLineEditor
 * helper.
 */
package ui.map;

import com.garmin.mapengine.MapLineController;
import com.garmin.mapengine.MapStyleProvider;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MapLineEditorFactory implements Factory<ChartDetailsMapLineObserverFactory> {
    public final Provider controllerProvider;
    /**
     * Must yield a MapStyleProvider; the cast in get() is the only type check.
     */
    public final Provider lineEditorProvider;

    public MapLineEditorFactory(Provider controllerProvider, Provider lineEditorProvider) {
        this.controllerProvider = controllerProvider;
        this.lineEditorProvider = lineEditorProvider;
    }

    public static MapLineEditorFactory newInstance(Provider controllerProvider, Provider lineEditorProvider) {
        return new MapLineEditorFactory(controllerProvider, lineEditorProvider);
    }

    public static ChartDetailsMapLineObserverFactory createLineEditor(MapLineController mapLineController, MapStyleProvider mapStyleProvider) {
        return new ChartDetailsMapLineObserverFactory(mapLineController, mapStyleProvider);
    }

    @Override
    public ChartDetailsMapLineObserverFactory get() {
        // The controller is resolved before the style provider; an exception from either leaves
        // nothing built.
        return createLineEditor((MapLineController) this.controllerProvider.get(), (MapStyleProvider) this.lineEditorProvider.get());
    }
}
