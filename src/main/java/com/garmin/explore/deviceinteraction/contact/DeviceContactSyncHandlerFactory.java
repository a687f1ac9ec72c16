package com.garmin.explore.deviceinteraction.contact;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The held object must yield a ContactSyncMapper2.
 */
public final class DeviceContactSyncHandlerFactory implements Factory<ContactSyncMapper> {
    public final Provider<ContactSyncMapper2> mapperProvider;

    public DeviceContactSyncHandlerFactory(Provider<ContactSyncMapper2> provider) {
        this.mapperProvider = provider;
    }

    public static DeviceContactSyncHandlerFactory create(Provider<ContactSyncMapper2> provider) {
        return new DeviceContactSyncHandlerFactory(provider);
    }

    public static ContactSyncMapper createHandler(ContactSyncMapper2 contactSyncMapper2) {
        return new ContactSyncMapper(contactSyncMapper2);
    }

    @Override
    public ContactSyncMapper get() {
        // Each call wraps the current ContactSyncMapper2 in a new ContactSyncMapper.
        return createHandler(this.mapperProvider.get());
    }
}
