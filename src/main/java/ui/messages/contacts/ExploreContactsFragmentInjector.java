/*
 * Injects five dependencies into an ExploreContactsFragment by writing its fields directly, with
 * one static method per dependency. Each setter writes a different field, so the order of calls
 * does not matter.
 */
package ui.messages.contacts;

import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao;

import ui.messages.MessagesDataSource;

public abstract class ExploreContactsFragmentInjector {

    /**
     * setAddressFormatter and setContactsDataSource match those of
     * ExploreContactDetailsFragmentInjector in name and parameter type, but they write to a
     * different fragment.
     */
    public static void setAddressFormatter(ExploreContactsFragment exploreContactsFragment, AddressFormatter addressFormatter) {
        exploreContactsFragment.addressFormatter = addressFormatter;
    }

    public static void setContactsDataSource(ExploreContactsFragment exploreContactsFragment, ContactsDataSource contactsDataSource) {
        exploreContactsFragment.contactsDataSource = contactsDataSource;
    }

    /**
     * The fragment holds both a ContactsDataSource and a MessagesDataSource, and each arrives
     * through its own setter.
     */
    public static void setMessagesDataSource(ExploreContactsFragment exploreContactsFragment, MessagesDataSource messagesDataSource) {
        exploreContactsFragment.messagesDataSource = messagesDataSource;
    }

    /**
     * dao receives the PresetMessagesDao.
     */
    public static void setContactsDao(ExploreContactsFragment exploreContactsFragment, PresetMessagesDao presetMessagesDao) {
        exploreContactsFragment.dao = presetMessagesDao;
    }

    /**
     * contactResolver receives the ContactsRepository.
     */
    public static void setContactsHelper(ExploreContactsFragment exploreContactsFragment, ContactsRepository contactsRepository) {
        exploreContactsFragment.contactResolver = contactsRepository;
    }
}
