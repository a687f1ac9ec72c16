/*
 * Assigns a SeenHandheldPairingRepository to the fragment's controller field, overwriting any
 * earlier value and accepting null unchecked.
 */
package ui.devices;

import util.SeenHandheldPairingRepository;

public abstract class HandheldPairingPromptFragmentMembersInjector {
  public static void injectMember(HandheldPairingPromptFragment handheldPairingPromptFragment,
      SeenHandheldPairingRepository handheldPairingSeenRepository) {
    handheldPairingPromptFragment.controller = handheldPairingSeenRepository;
  }
}
