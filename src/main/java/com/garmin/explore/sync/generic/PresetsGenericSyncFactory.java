/*
 * Dagger factory that builds a PresetsGenericSyncDataSource from a RegisteredDeviceDao, a
 * PresetMessagesDao, an ImeiKeyedDao, contact sync callbacks and a generic sync message handler.
 * It takes the same dependencies in the same order as QuickTextsGenericSyncFactory; only the data
 * source type it constructs differs. Each get builds a fresh data source by calling its
 * constructor directly.
 */
package com.garmin.explore.sync.generic;

import com.garmin.account.database.RegisteredDeviceDao;
import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao;
import com.garmin.explore.database.inreach.messages.dao.ImeiKeyedDao;
import com.garmin.explore.deviceinteraction.contact.ContactSyncCallbacks;
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresetsGenericSyncFactory implements Factory<PresetsGenericSyncDataSource> {

    public final Provider<ContactSyncCallbacks> contactProvider;
    public final Provider<RegisteredDeviceDao> deviceDaoProvider;
    public final Provider<GenericSyncMessageHandler> genericSyncProvider;
    public final Provider<PresetMessagesDao> presetDaoProvider;
    /**
     * Supplies the ImeiKeyedDao, which is passed as the third constructor argument.
     */
    public final Provider<ImeiKeyedDao> quickTextDaoProvider;

    public PresetsGenericSyncFactory(Provider<RegisteredDeviceDao> provider, Provider<PresetMessagesDao> provider2, Provider<ImeiKeyedDao> provider3, Provider<ContactSyncCallbacks> provider4, Provider<GenericSyncMessageHandler> provider5) {
        this.deviceDaoProvider = provider;
        this.presetDaoProvider = provider2;
        this.quickTextDaoProvider = provider3;
        this.contactProvider = provider4;
        this.genericSyncProvider = provider5;
    }

    @Override
    public PresetsGenericSyncDataSource get() {
        // Reads the five providers in constructor order: device DAO, preset DAO, ImeiKeyedDao,
        // callbacks, handler.
        return newDataSource(this.deviceDaoProvider.get(), this.presetDaoProvider.get(), this.quickTextDaoProvider.get(), this.contactProvider.get(), this.genericSyncProvider.get());
    }

    public static PresetsGenericSyncFactory create(Provider<RegisteredDeviceDao> provider, Provider<PresetMessagesDao> provider2, Provider<ImeiKeyedDao> provider3, Provider<ContactSyncCallbacks> provider4, Provider<GenericSyncMessageHandler> provider5) {
        return new PresetsGenericSyncFactory(provider, provider2, provider3, provider4, provider5);
    }

    public static PresetsGenericSyncDataSource newDataSource(RegisteredDeviceDao registeredDeviceDao, PresetMessagesDao presetMessagesDao, ImeiKeyedDao imeiKeyedDao, ContactSyncCallbacks contactSyncCallbacks, GenericSyncMessageHandler genericSyncMessageHandler) {
        // The data source is constructed directly, so the result is never null and no precondition
        // check is applied.
        return new PresetsGenericSyncDataSource(registeredDeviceDao, presetMessagesDao, imeiKeyedDao, contactSyncCallbacks, genericSyncMessageHandler);
    }
}
