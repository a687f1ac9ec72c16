/*
 * Dagger factory that builds a MessagesGenericSyncDataSource from a MessagesDao, contact sync
 * callbacks, a MessageStatusCursorFactory and a generic sync message handler. Each get call reads
 * all four providers and constructs a fresh data source directly, without going through
 * GenericSyncFactory.
 */
package com.garmin.explore.sync.generic;

import com.garmin.explore.database.inreach.messages.dao.MessagesDao;
import com.garmin.explore.deviceinteraction.contact.ContactSyncCallbacks;
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler;
import com.garmin.explore.sync.messages.MessageStatusGenericSyncIncomingCursor.MessageStatusCursorFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessagesGenericSyncFactory implements Factory<MessagesGenericSyncDataSource> {
    /**
     * Fields are listed alphabetically. The constructor, get and newDataSource instead take the
     * DAO first, then the callbacks, the cursor factory and the handler.
     */
    public final Provider<ContactSyncCallbacks> contactProvider;
    public final Provider<MessageStatusCursorFactory> cursorFactoryProvider;
    public final Provider<GenericSyncMessageHandler> genericSyncProvider;
    public final Provider<MessagesDao> messagesDaoProvider;

    public MessagesGenericSyncFactory(Provider<MessagesDao> provider, Provider<ContactSyncCallbacks> provider2, Provider<MessageStatusCursorFactory> provider3, Provider<GenericSyncMessageHandler> provider4) {
        this.messagesDaoProvider = provider;
        this.contactProvider = provider2;
        this.cursorFactoryProvider = provider3;
        this.genericSyncProvider = provider4;
    }

    @Override
    public MessagesGenericSyncDataSource get() {
        // The provider order must follow newDataSource's parameters. All four types differ, so a
        // swap would not compile.
        return newDataSource(this.messagesDaoProvider.get(), this.contactProvider.get(), this.cursorFactoryProvider.get(), this.genericSyncProvider.get());
    }

    public static MessagesGenericSyncFactory create(Provider<MessagesDao> provider, Provider<ContactSyncCallbacks> provider2, Provider<MessageStatusCursorFactory> provider3, Provider<GenericSyncMessageHandler> provider4) {
        return new MessagesGenericSyncFactory(provider, provider2, provider3, provider4);
    }

    public static MessagesGenericSyncDataSource newDataSource(MessagesDao messagesDao, ContactSyncCallbacks contactSyncCallbacks, MessageStatusCursorFactory messageStatusCursorFactory, GenericSyncMessageHandler genericSyncMessageHandler) {
        // A constructor call cannot return null, so unlike the delegating factories there is no
        // null check.
        return new MessagesGenericSyncDataSource(messagesDao, contactSyncCallbacks, messageStatusCursorFactory, genericSyncMessageHandler);
    }
}
