/*
 * Dagger factory that builds a new InReachAppToDeviceGenericSyncService from a single
 * delete-message DAO provider, resolving that provider afresh on each get() call.
 */
package com.garmin.explore.sync.messages;

import com.garmin.explore.database.inreach.messages.dao.InReachDeleteMessageDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InReachAppToDeviceGenericSyncServiceFactory implements Factory<InReachAppToDeviceGenericSyncService> {
    public final Provider deleteMessageDaoProvider;

    public InReachAppToDeviceGenericSyncServiceFactory(Provider deleteMessageDaoProvider) {
        this.deleteMessageDaoProvider = deleteMessageDaoProvider;
    }

    @Override
    public InReachAppToDeviceGenericSyncService get() {
        return newInstance((InReachDeleteMessageDao) this.deleteMessageDaoProvider.get());
    }

    public static InReachAppToDeviceGenericSyncServiceFactory of(Provider deleteMessageDaoProvider) {
        return new InReachAppToDeviceGenericSyncServiceFactory(deleteMessageDaoProvider);
    }

    /**
     * Lets callers that already hold an InReachDeleteMessageDao construct the service without
     * going through a provider.
     */
    public static InReachAppToDeviceGenericSyncService newInstance(InReachDeleteMessageDao deleteMessageDao) {
        return new InReachAppToDeviceGenericSyncService(deleteMessageDao);
    }
}
