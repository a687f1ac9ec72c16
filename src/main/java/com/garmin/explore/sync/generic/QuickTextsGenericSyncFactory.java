/*
 * Dagger factory that builds a QuickTextsGenericSyncDataSource. It uses the same five
 * dependencies, in the same order, as PresetsGenericSyncFactory: a RegisteredDeviceDao, a
 * PresetMessagesDao, an ImeiKeyedDao, contact sync callbacks and a generic sync message handler.
 * Every get reads each provider again and calls the data source constructor directly.
 */
package com.garmin.explore.sync.generic;

import com.garmin.account.database.RegisteredDeviceDao;
import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao;
import com.garmin.explore.database.inreach.messages.dao.ImeiKeyedDao;
import com.garmin.explore.deviceinteraction.contact.ContactSyncCallbacks;
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuickTextsGenericSyncFactory implements Factory<QuickTextsGenericSyncDataSource> {

    public final Provider<ContactSyncCallbacks> contactProvider;
    public final Provider<RegisteredDeviceDao> deviceDaoProvider;
    public final Provider<GenericSyncMessageHandler> genericSyncProvider;
    public final Provider<PresetMessagesDao> presetDaoProvider;
    /**
     * Supplies the ImeiKeyedDao, which is the third argument to the data source.
     */
    public final Provider<ImeiKeyedDao> quickTextDaoProvider;

    public QuickTextsGenericSyncFactory(Provider<RegisteredDeviceDao> provider, Provider<PresetMessagesDao> provider2, Provider<ImeiKeyedDao> provider3, Provider<ContactSyncCallbacks> provider4, Provider<GenericSyncMessageHandler> provider5) {
        this.deviceDaoProvider = provider;
        this.presetDaoProvider = provider2;
        this.quickTextDaoProvider = provider3;
        this.contactProvider = provider4;
        this.genericSyncProvider = provider5;
    }

    @Override
    public QuickTextsGenericSyncDataSource get() {
        // The read order must match newDataSource: device DAO, preset DAO, ImeiKeyedDao,
        // callbacks, then handler.
        return newDataSource(this.deviceDaoProvider.get(), this.presetDaoProvider.get(), this.quickTextDaoProvider.get(), this.contactProvider.get(), this.genericSyncProvider.get());
    }

    public static QuickTextsGenericSyncFactory create(Provider<RegisteredDeviceDao> provider, Provider<PresetMessagesDao> provider2, Provider<ImeiKeyedDao> provider3, Provider<ContactSyncCallbacks> provider4, Provider<GenericSyncMessageHandler> provider5) {
        return new QuickTextsGenericSyncFactory(provider, provider2, provider3, provider4, provider5);
    }

    public static QuickTextsGenericSyncDataSource newDataSource(RegisteredDeviceDao registeredDeviceDao, PresetMessagesDao presetMessagesDao, ImeiKeyedDao imeiKeyedDao, ContactSyncCallbacks contactSyncCallbacks, GenericSyncMessageHandler genericSyncMessageHandler) {
        // The result is never null because it comes straight from a constructor call, so no
        // Preconditions check is needed.
        return new QuickTextsGenericSyncDataSource(registeredDeviceDao, presetMessagesDao, imeiKeyedDao, contactSyncCallbacks, genericSyncMessageHandler);
    }
}
