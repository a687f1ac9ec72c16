package com.garmin.realtimesettings.app.constants

/**
 * The text and view id that a settings screen gives the toolbar's left menu item
 * (`SettingsBaseActivity.setCustomLeftMenu`).
 */
data class ActionBarLeftMenuOptions(val text: String, val id: Int)
