/*
 * Injects an AddressFormatter and a ContactsDataSource into an ExploreContactDetailsFragment by
 * direct field assignment; the two setters are independent and may run in either order.
 */
package ui.messages.contacts;

public abstract class ExploreContactDetailsFragmentInjector {

    public static void setAddressFormatter(ExploreContactDetailsFragment exploreContactDetailsFragment, AddressFormatter addressFormatter) {
        exploreContactDetailsFragment.addressFormatter = addressFormatter;
    }

    public static void setContactsDataSource(ExploreContactDetailsFragment exploreContactDetailsFragment, ContactsDataSource contactsDataSource) {
        exploreContactDetailsFragment.contactsDataSource = contactsDataSource;
    }
}
