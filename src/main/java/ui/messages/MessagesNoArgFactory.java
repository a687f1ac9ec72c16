/*
 * Supplies new MessageViewStateStore instances through one shared, stateless factory.
 */
package ui.messages;

import dagger.internal.Factory;

public final class MessagesNoArgFactory implements Factory<MessageViewStateStore> {

    // Holds the single shared factory instance.
    public abstract static class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, which the JVM does lazily and
         * thread-safely on first access.
         */
        public static final MessagesNoArgFactory INSTANCE = new MessagesNoArgFactory();

        public static MessagesNoArgFactory getInstance() {
            return INSTANCE;
        }
    }

    public static MessagesNoArgFactory getInstance() {
        return SingletonHolder.getInstance();
    }

    public static MessageViewStateStore newInstance() {
        return new MessageViewStateStore();
    }

    @Override
    public MessageViewStateStore get() {
        // Returns a new store on each call; only the factory is shared, not the store.
        return newInstance();
    }
}
