/*
 * Supplies WifiSetupServiceModelAdapter objects, which need no dependencies. A single factory
 * object is held in FactoryHolder and returned by getInstance(), while get() and create() both
 * build a new adapter on each call.
 */
package com.garmin.explore.deviceinteraction.wifi;

import dagger.internal.Factory;

public final class WifiSetupServiceModelAdapterFactory implements Factory<WifiSetupServiceModelAdapter> {
    public static WifiSetupServiceModelAdapterFactory getInstance() {
        return FactoryHolder.getFactory();
    }

    public static WifiSetupServiceModelAdapter create() {
        return new WifiSetupServiceModelAdapter();
    }

    @Override
    public WifiSetupServiceModelAdapter get() {
        return create();
    }

    /**
     * The holder's static field is created when FactoryHolder is first initialised, which happens
     * on the first getInstance() call.
     */
    public static abstract class FactoryHolder {
        public final static WifiSetupServiceModelAdapterFactory factoryInstance
                = new WifiSetupServiceModelAdapterFactory();

        public static WifiSetupServiceModelAdapterFactory getFactory() {
            return factoryInstance;
        }
    }
}
