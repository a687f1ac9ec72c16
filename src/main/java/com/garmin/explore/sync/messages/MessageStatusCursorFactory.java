/*
 * Supplies Dagger with cursor factories of the nested MessageStatusGenericSyncIncomingCursor type.
 * A fresh one is created on each get() call from two stored providers.
 */
package com.garmin.explore.sync.messages;

import com.garmin.explore.database.inreach.messages.dao.MessagesDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a MessageStatusGenericSyncIncomingCursor.MessageStatusCursorFactory from a MessagesDao and a MessageMapper,
 * in that order.
 */
public final class MessageStatusCursorFactory implements Factory<MessageStatusGenericSyncIncomingCursor.MessageStatusCursorFactory> {
    public final Provider messagesDaoProvider;
    public final Provider messageMapperProvider;

    /**
     * Both providers are kept unresolved, with the DAO in the first position and the mapper in the
     * second, matching the casts in get().
     */
    public MessageStatusCursorFactory(Provider messagesDao, Provider messageMapper) {
        this.messagesDaoProvider = messagesDao;
        this.messageMapperProvider = messageMapper;
    }

    public static MessageStatusCursorFactory of(Provider messagesDao, Provider messageMapper) {
        return new MessageStatusCursorFactory(messagesDao, messageMapper);
    }

    /**
     * The nested type is written fully qualified because this class has the same simple name.
     */
    public static MessageStatusGenericSyncIncomingCursor.MessageStatusCursorFactory newInstance(MessagesDao messagesDao, MessageMapper messageMapper) {
        return new MessageStatusGenericSyncIncomingCursor.MessageStatusCursorFactory(messagesDao, messageMapper);
    }

    /**
     * The DAO provider is called before the mapper provider. If either yields the wrong type, a
     * ClassCastException is thrown.
     */
    @Override
    public MessageStatusGenericSyncIncomingCursor.MessageStatusCursorFactory get() {
        return newInstance((MessagesDao) this.messagesDaoProvider.get(), (MessageMapper) this.messageMapperProvider.get());
    }
}
