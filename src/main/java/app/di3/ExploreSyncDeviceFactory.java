/*
 * Dagger factory that builds DefaultNames from a Context through
 * SyncModule.createSyncDeviceLabels. get() resolves the Context on each call and delegates to the
 * static provideExploreSyncDevice; nothing is cached, so every call goes through the module again.
 */
package app.di3;

import android.content.Context;
import com.garmin.explore.sync.library.device.DefaultNames;

public final class ExploreSyncDeviceFactory implements dagger.internal.Factory<DefaultNames> {
    public final javax.inject.Provider<Context> provider;

    public ExploreSyncDeviceFactory(javax.inject.Provider<Context> provider) {
        this.provider = provider;
    }

    public static ExploreSyncDeviceFactory create(javax.inject.Provider<Context> provider) {
        return new ExploreSyncDeviceFactory(provider);
    }

    public static DefaultNames provideExploreSyncDevice(Context context) {
        return dagger.internal.Preconditions.checkNotNull(SyncModule.createSyncDeviceLabels(context));
    }

    @Override
    public DefaultNames get() {
        return provideExploreSyncDevice(this.provider.get());
    }
}
