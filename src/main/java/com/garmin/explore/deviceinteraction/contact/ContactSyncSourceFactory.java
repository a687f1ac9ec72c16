/*
 * Supplies the ContactSyncServiceModelMapper type that this package's handler factory and
 * incoming-delegate factory take as input. The mapper is built with no constructor arguments.
 */
package com.garmin.explore.deviceinteraction.contact;

import dagger.internal.Factory;

/**
 * create() shares one factory; each get() returns a new ContactSyncServiceModelMapper.
 */
public final class ContactSyncSourceFactory implements Factory<ContactSyncServiceModelMapper> {

    public static ContactSyncSourceFactory create() {
        return InstanceHolder.getInstance();
    }

    public static ContactSyncServiceModelMapper createSource() {
        return new ContactSyncServiceModelMapper();
    }

    @Override
    public ContactSyncServiceModelMapper get() {
        return createSource();
    }

    /**
     * INSTANCE is built on the holder's first initialization and is never replaced, since it is
     * final.
     */
    public abstract static class InstanceHolder {
        public static final ContactSyncSourceFactory INSTANCE = new ContactSyncSourceFactory();

        public static ContactSyncSourceFactory getInstance() {
            return INSTANCE;
        }
    }
}
