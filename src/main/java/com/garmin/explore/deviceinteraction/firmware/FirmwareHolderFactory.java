/*
 * Dagger factory for FirmwareUpdateAllowList that needs no inputs. One shared factory is held in
 * the nested InstanceHolder and returned by both getInstance() methods, yet each get() still
 * constructs a new allow list.
 */
package com.garmin.explore.deviceinteraction.firmware;

import dagger.internal.Factory;

public final class FirmwareHolderFactory implements Factory<FirmwareUpdateAllowList> {
    public abstract static class InstanceHolder {
        public static final FirmwareHolderFactory INSTANCE = new FirmwareHolderFactory();

        public static FirmwareHolderFactory getInstance() {
            return INSTANCE;
        }
    }

    public static FirmwareHolderFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    public static FirmwareUpdateAllowList newInstance() {
        return new FirmwareUpdateAllowList();
    }

    @Override
    public FirmwareUpdateAllowList get() {
        return newInstance();
    }
}
