/*
 * Gives a NavigationCheckDeviceFragment its Picasso image loader, its registered-device DAO and
 * the navigation view-model factory, one static setter per field, each a plain assignment.
 */
package ui.navigationv2;

import com.garmin.account.database.RegisteredDeviceDao;
import com.squareup.picasso.Picasso;

import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory;

public abstract class NavigationCheckDeviceFragmentInjector {

    public static void setPicasso(NavigationCheckDeviceFragment instance, Picasso obj) {
        instance.picasso = obj;
    }

    public static void setDeviceDao(NavigationCheckDeviceFragment instance, RegisteredDeviceDao obj) {
        instance.registeredDeviceDao = obj;
    }

    public static void setViewModel(NavigationCheckDeviceFragment instance, NavigationMasterFragmentViewModelFactory obj) {
        // The factory lands in viewModelComponent rather than in the viewModelFactory field the
        // other navigation fragments use.
        instance.viewModelComponent = obj;
    }
}
