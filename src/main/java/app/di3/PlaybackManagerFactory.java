/*
 * Builds the PlaybackManager from five inputs through PlaybackModule.createPlaybackManager: the
 * CollectionLineStore, a LineDataStore, the AnnotationIdRegistry, a CollectionDbToUiConverter and
 * Schedulers. get() resolves them left to right and passes them to the static
 * providePlaybackManager, which null-checks the result. MapEngineProviderFactory supplies the
 * AnnotationIdRegistry type, and PlaybackLineFilterModule adapts the resulting PlaybackManager
 * into LineFilterCallbacks.
 */
package app.di3;

import collection.PlaybackManager;

import com.garmin.explore.library.datastore.CollectionLineStore;
import com.garmin.mapengine.AnnotationIdRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import librarydata.LineDataStore;
import ui.collection.CollectionDbToUiConverter;
import util.Schedulers;

public final class PlaybackManagerFactory implements Factory<PlaybackManager> {
  public final Provider<CollectionLineStore> provider;

  public final Provider<LineDataStore> libraryProvider;

  public final Provider<AnnotationIdRegistry> mapEngineProvider;

  public final Provider<CollectionDbToUiConverter> converterProvider;

  public final Provider<Schedulers> utilProvider;

  /**
   * Stores the five providers unresolved, so nothing is built until get().
   */
  public PlaybackManagerFactory(Provider<CollectionLineStore> provider,
      Provider<LineDataStore> libraryProvider, Provider<AnnotationIdRegistry> mapEngineProvider,
      Provider<CollectionDbToUiConverter> converterProvider, Provider<Schedulers> utilProvider) {
    this.provider = provider;
    this.libraryProvider = libraryProvider;
    this.mapEngineProvider = mapEngineProvider;
    this.converterProvider = converterProvider;
    this.utilProvider = utilProvider;
  }

  @Override
  public PlaybackManager get() {
    // Each call resolves all five providers again and builds through PlaybackModule anew; nothing
    // here caches the PlaybackManager.
    return providePlaybackManager(provider.get(), libraryProvider.get(), mapEngineProvider.get(), converterProvider.get(), utilProvider.get());
  }

  public static PlaybackManagerFactory create(Provider<CollectionLineStore> provider,
      Provider<LineDataStore> libraryProvider, Provider<AnnotationIdRegistry> mapEngineProvider,
      Provider<CollectionDbToUiConverter> converterProvider, Provider<Schedulers> utilProvider) {
    return new PlaybackManagerFactory(provider, libraryProvider, mapEngineProvider, converterProvider, utilProvider);
  }

  public static PlaybackManager providePlaybackManager(CollectionLineStore provider,
      LineDataStore libraryProvider, AnnotationIdRegistry mapEngineProvider,
      CollectionDbToUiConverter converterProvider, Schedulers utilProvider) {
    // A null PlaybackManager from PlaybackModule throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(PlaybackModule.createPlaybackManager(provider, libraryProvider, mapEngineProvider, converterProvider, utilProvider));
  }
}
