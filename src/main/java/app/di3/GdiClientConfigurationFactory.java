/*
 * Supplies GdiClientConfiguration without any inputs: get() calls
 * DeviceModule.createGdiClientConfiguration on every call, while create() hands out one shared
 * factory instance held in InstanceHolder.
 */
package app.di3;

import com.garmin.android.deviceinterface.GdiClientConfiguration;
import dagger.internal.Preconditions;

public final class GdiClientConfigurationFactory implements dagger.internal.Factory {
    @Override
    public GdiClientConfiguration get() {
        return provideGdiClientConfiguration();
    }

    public static GdiClientConfigurationFactory create() {
        // Returns the same instance every time, because the factory holds no state, so one object
        // serves all callers.
        return InstanceHolder.create();
    }

    public static GdiClientConfiguration provideGdiClientConfiguration() {
        return Preconditions.checkNotNull(DeviceModule.createGdiClientConfiguration());
    }

    public abstract static class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialized, which is on the first create() call.
         */
        public static final GdiClientConfigurationFactory INSTANCE = new GdiClientConfigurationFactory();

        public static GdiClientConfigurationFactory create() {
            return INSTANCE;
        }
    }
}
