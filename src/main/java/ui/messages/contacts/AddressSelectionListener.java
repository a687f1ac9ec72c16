/*
 * Single-method callback invoked with the selected AddressModel.
 */
package ui.messages.contacts;

import ui.messages.models.AddressModel;

public interface AddressSelectionListener {
    void onAddressSelected(AddressModel addressModel);
}
