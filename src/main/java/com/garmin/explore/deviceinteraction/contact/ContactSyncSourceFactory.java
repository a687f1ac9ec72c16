package com.garmin.explore.deviceinteraction.contact;

import dagger.internal.Factory;

/**
 * create() shares one factory; each get() returns a new ContactSyncMapper2.
 */
public final class ContactSyncSourceFactory implements Factory<ContactSyncMapper2> {

    public static ContactSyncSourceFactory create() {
        return InstanceHolder.getInstance();
    }

    public static ContactSyncMapper2 createSource() {
        return new ContactSyncMapper2();
    }

    @Override
    public ContactSyncMapper2 get() {
        return createSource();
    }

    /**
     * INSTANCE is created once, on first access.
     */
    public abstract static class InstanceHolder {
        public static final ContactSyncSourceFactory INSTANCE = new ContactSyncSourceFactory();

        public static ContactSyncSourceFactory getInstance() {
            return INSTANCE;
        }
    }
}
