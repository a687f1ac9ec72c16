/*
 * Static setters that store a SoftwareUpdatesAdapter and a SoftwareUpdateViewModelFactory in a
 * SoftwareUpdateFragment, each in its own field.
 */
package ui.devices.softwareupdates;

public abstract class SoftwareUpdateFragmentInjector {
    public static void injectUpdateHelper(SoftwareUpdateFragment softwareUpdateFragment, SoftwareUpdatesAdapter softwareUpdatesAdapter) {
        softwareUpdateFragment.adapter = softwareUpdatesAdapter;
    }

    public static void injectUpdateService(SoftwareUpdateFragment softwareUpdateFragment, SoftwareUpdateViewModelFactory softwareUpdateViewModelFactory) {
        // The factory itself is stored, not a view model made from it.
        softwareUpdateFragment.viewModelFactory = softwareUpdateViewModelFactory;
    }
}
