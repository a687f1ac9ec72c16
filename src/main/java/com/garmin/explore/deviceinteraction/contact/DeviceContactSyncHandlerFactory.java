package com.garmin.explore.deviceinteraction.contact;

import jg.a_2;

/**
 * The held object must yield a ContactSyncMapper2.
 */
public final class DeviceContactSyncHandlerFactory implements kf.e_2 {
    public final a_2 mapperProvider;

    public DeviceContactSyncHandlerFactory(a_2 provider) {
        this.mapperProvider = provider;
    }

    public static DeviceContactSyncHandlerFactory create(a_2 provider) {
        return new DeviceContactSyncHandlerFactory(provider);
    }

    public static ContactSyncMapper createHandler(ContactSyncMapper2 contactSyncMapper2) {
        return new ContactSyncMapper(contactSyncMapper2);
    }

    @Override
    public ContactSyncMapper get() {
        // Each call wraps the current ContactSyncMapper2 in a new ContactSyncMapper.
        return createHandler((ContactSyncMapper2) this.mapperProvider.get());
    }
}
