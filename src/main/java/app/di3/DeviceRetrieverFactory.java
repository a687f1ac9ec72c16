/*
 * Supplies a ContentProviderDeviceRetriever to Dagger by passing the Context from its provider to
 * DeviceModule.createDeviceRetriever. The factory keeps only the provider, so each get() fetches
 * the Context again and builds a new retriever.
 */
package app.di3;

import android.content.Context;

import com.garmin.device.sharing.management.devices.ContentProviderDeviceRetriever;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceRetrieverFactory implements Factory<ContentProviderDeviceRetriever> {
    public final Provider<Context> provider;

    public DeviceRetrieverFactory(Provider<Context> provider) {
        this.provider = provider;
    }

    /**
     * Being static, it can be called without a factory instance. A null from DeviceModule ends in
     * a NullPointerException from checkNotNullFromProvides rather than a null result.
     */
    public static ContentProviderDeviceRetriever provideDeviceRetriever(Context context) {
        return Preconditions.checkNotNullFromProvides(DeviceModule.createDeviceRetriever(context));
    }

    public static DeviceRetrieverFactory create(Provider<Context> provider) {
        return new DeviceRetrieverFactory(provider);
    }

    @Override // javax.inject.Provider
    public ContentProviderDeviceRetriever get() {
        return provideDeviceRetriever(this.provider.get());
    }
}
