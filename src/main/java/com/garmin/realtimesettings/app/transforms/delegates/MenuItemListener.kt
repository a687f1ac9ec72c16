/*
 * Marker interface with no members that both menu operation listener interfaces extend.
 */
package com.garmin.realtimesettings.app.transforms.delegates

interface MenuItemListener
