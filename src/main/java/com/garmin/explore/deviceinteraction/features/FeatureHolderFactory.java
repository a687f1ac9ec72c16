/*
 * Dagger factory for DeviceJobRegistry that needs no inputs. One shared factory object is exposed
 * through the nested holder, but every get() constructs a new registry.
 */
package com.garmin.explore.deviceinteraction.features;

import dagger.internal.Factory;

public final class FeatureHolderFactory implements Factory<DeviceJobRegistry> {
    public abstract static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance()
         * call.
         */
        public static final FeatureHolderFactory INSTANCE = new FeatureHolderFactory();

        public static FeatureHolderFactory getInstance() {
            return INSTANCE;
        }
    }

    public static FeatureHolderFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    public static DeviceJobRegistry newInstance() {
        return new DeviceJobRegistry();
    }

    @Override
    public DeviceJobRegistry get() {
        return newInstance();
    }
}
