/*
 * Dagger factory that adapts a WebSyncSerializationFormatRepository into the sync service's
 * SerializationFormatProvider through SyncModule.createSyncFormatter. get() resolves the
 * repository on each call and delegates to the static provideWebSyncFormat, so nothing is cached
 * here. checkNotNull turns a null from the module into a NullPointerException.
 */
package app.di3;

import com.garmin.explore.sync.ExploreSyncService.SerializationFormatProvider;
import sync.WebSyncSerializationFormatRepository;

public final class WebSyncFormatFactory implements dagger.internal.Factory<SerializationFormatProvider> {
    public final javax.inject.Provider<WebSyncSerializationFormatRepository> provider;

    public WebSyncFormatFactory(javax.inject.Provider<WebSyncSerializationFormatRepository> provider) {
        this.provider = provider;
    }

    public static WebSyncFormatFactory create(javax.inject.Provider<WebSyncSerializationFormatRepository> provider) {
        return new WebSyncFormatFactory(provider);
    }

    public static SerializationFormatProvider provideWebSyncFormat(WebSyncSerializationFormatRepository webSyncSerializationFormatRepository) {
        return dagger.internal.Preconditions.checkNotNull(SyncModule.createSyncFormatter(webSyncSerializationFormatRepository));
    }

    @Override
    public SerializationFormatProvider get() {
        return provideWebSyncFormat(this.provider.get());
    }
}
