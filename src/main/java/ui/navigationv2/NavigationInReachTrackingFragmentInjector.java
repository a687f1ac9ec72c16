/*
 * Stores a tracking delegate and the navigation view-model factory in a
 * NavigationInReachTrackingFragment, one unchecked assignment each.
 */
package ui.navigationv2;

import com.garmin.explore.deviceinteraction.livetrack.InReachTrackingDelegate;

import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory;

public abstract class NavigationInReachTrackingFragmentInjector {

    public static void setLiveTrackClient(NavigationInReachTrackingFragment instance, InReachTrackingDelegate obj) {
        // The InReachTrackingDelegate is stored as liveTrackManager, under a setter named for a
        // live-track client.
        instance.liveTrackManager = obj;
    }

    public static void setViewModel(NavigationInReachTrackingFragment instance, NavigationMasterFragmentViewModelFactory obj) {
        instance.viewModelFactory = obj;
    }
}
