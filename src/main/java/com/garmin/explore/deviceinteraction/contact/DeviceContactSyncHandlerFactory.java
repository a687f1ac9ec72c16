/*
 * Builds a ContactSyncMapper around a ContactSyncServiceModelMapper taken from a typed provider,
 * layering the two mapper types. The outer mapper is always new, while the inner one's lifetime
 * follows the provider.
 */
package com.garmin.explore.deviceinteraction.contact;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The held object must yield a ContactSyncServiceModelMapper.
 */
public final class DeviceContactSyncHandlerFactory implements Factory<ContactSyncMapper> {
    public final Provider<ContactSyncServiceModelMapper> mapperProvider;

    public DeviceContactSyncHandlerFactory(Provider<ContactSyncServiceModelMapper> provider) {
        this.mapperProvider = provider;
    }

    public static DeviceContactSyncHandlerFactory create(Provider<ContactSyncServiceModelMapper> provider) {
        return new DeviceContactSyncHandlerFactory(provider);
    }

    /**
     * Direct construction path that skips the provider; its argument becomes the wrapped inner
     * mapper.
     */
    public static ContactSyncMapper createHandler(ContactSyncServiceModelMapper contactSyncMapper2) {
        return new ContactSyncMapper(contactSyncMapper2);
    }

    @Override
    public ContactSyncMapper get() {
        // Each call wraps the current ContactSyncServiceModelMapper in a new ContactSyncMapper.
        return createHandler(this.mapperProvider.get());
    }
}
