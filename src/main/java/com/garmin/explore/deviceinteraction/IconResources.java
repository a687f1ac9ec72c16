/*
 * Exposes the notif_icon drawable's resource ID as a constant.
 */
package com.garmin.explore.deviceinteraction;

public abstract class IconResources {

    public static final int ICON_RES_ID = R.drawable.notif_icon;
}
