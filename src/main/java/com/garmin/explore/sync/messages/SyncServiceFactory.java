/*
 * Dagger factory that builds a new TextMessageSyncReceiverFactory on every get() call. It uses a
 * data source factory provider and a delete-message DAO provider.
 */
package com.garmin.explore.sync.messages;

import com.garmin.explore.database.inreach.messages.dao.InReachDeleteMessageDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncServiceFactory implements Factory<TextMessageSyncReceiverFactory> {
    /**
     * Fields are declared with deleteDao first, but the constructor, of and newInstance all take
     * the data source factory first and the DAO second.
     */
    public final Provider deleteDao;
    public final Provider dataSourceFactory;

    public SyncServiceFactory(Provider dataSourceFactory, Provider deleteDao) {
        this.dataSourceFactory = dataSourceFactory;
        this.deleteDao = deleteDao;
    }

    public static SyncServiceFactory of(Provider dataSourceFactory, Provider deleteDao) {
        return new SyncServiceFactory(dataSourceFactory, deleteDao);
    }

    public static TextMessageSyncReceiverFactory newInstance(IncomingInReachMessageDataSourceFactory dataSourceFactory,
                                                            InReachDeleteMessageDao deleteDao) {
        return new TextMessageSyncReceiverFactory(dataSourceFactory, deleteDao);
    }

    @Override
    public TextMessageSyncReceiverFactory get() {
        // The data source factory provider is resolved before the DAO provider.
        return newInstance(
                (IncomingInReachMessageDataSourceFactory) this.dataSourceFactory.get(),
                (InReachDeleteMessageDao) this.deleteDao.get()
        );
    }
}
