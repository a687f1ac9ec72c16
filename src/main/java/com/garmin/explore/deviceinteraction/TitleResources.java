/*
 * Exposes the notification channel name string's resource ID as a constant.
 */
package com.garmin.explore.deviceinteraction;

public abstract class TitleResources {

    public static final int TITLE_RES_ID = R.string.garmin_platform_connect_notification_channel_name;
}
