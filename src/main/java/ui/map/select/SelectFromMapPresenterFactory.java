/*
 * Builds a new MapPickSession from a map engine thread and an ObjectWatcher, either through get()
 * using its two stored providers or directly through the static newPresenter.
 */
package ui.map.select;

import app.watcher.ObjectWatcher;

import com.garmin.mapengine.MapEngineMapThread;

import javax.inject.Provider;

public final class SelectFromMapPresenterFactory implements dagger.internal.Factory<MapPickSession> {

    public final Provider mapThreadProvider;
    public final Provider appSettingsProvider;

    public SelectFromMapPresenterFactory(Provider provider, Provider provider2) {
        this.mapThreadProvider = provider;
        this.appSettingsProvider = provider2;
    }

    public static SelectFromMapPresenterFactory create(Provider provider, Provider provider2) {
        return new SelectFromMapPresenterFactory(provider, provider2);
    }

    public static MapPickSession newPresenter(MapEngineMapThread mapEngineMapThread, ObjectWatcher objectWatcher) {
        return new MapPickSession(mapEngineMapThread, objectWatcher);
    }

    @Override
    public MapPickSession get() {
        // Resolves both raw providers on every call and casts their results, so a provider
        // yielding the wrong type fails here with a ClassCastException; appSettingsProvider must
        // supply the ObjectWatcher.
        return newPresenter((MapEngineMapThread) this.mapThreadProvider.get(), (ObjectWatcher) this.appSettingsProvider.get());
    }
}
