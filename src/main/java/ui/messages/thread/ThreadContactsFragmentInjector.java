/*
 * Hands a MessagesDataSource to a ThreadContactsFragment by writing it into the fragment's
 * dataSource field.
 */
package ui.messages.thread;

import ui.messages.MessagesDataSource;

public abstract class ThreadContactsFragmentInjector {

    public static void setMessagesDataSource(ThreadContactsFragment instance, MessagesDataSource obj) {
        instance.dataSource = obj;
    }
}
