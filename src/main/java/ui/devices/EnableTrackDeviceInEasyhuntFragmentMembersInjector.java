/*
 * Sets an EnableTrackDeviceInEasyhuntFactory into the fragment's viewModelFactory field, replacing
 * any earlier value without a null check.
 */
package ui.devices;

public abstract class EnableTrackDeviceInEasyhuntFragmentMembersInjector {

  public static void injectMember(EnableTrackDeviceInEasyhuntFragment enableTrackDeviceInEasyhuntFragment, EnableTrackDeviceInEasyhuntFactory viewModelProvider) {
    enableTrackDeviceInEasyhuntFragment.viewModelFactory = viewModelProvider;
  }

}
