package ui.devices;

public abstract class CompanionDevicePairingInstructionsFragmentInjector {
    /**
     * Stores the factory provider in viewModelFactory; no separate helper object is involved.
     */
    public static void setPairingHelper(CompanionDevicePairingInstructionsFragment companionDevicePairingInstructionsFragment, CompanionDevicePairingInstructionsFactoryProvider companionDevicePairingInstructionsFactoryProvider) {
        companionDevicePairingInstructionsFragment.viewModelFactory = companionDevicePairingInstructionsFactoryProvider;
    }
}
