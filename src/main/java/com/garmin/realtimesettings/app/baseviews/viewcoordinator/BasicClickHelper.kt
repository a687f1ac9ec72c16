package com.garmin.realtimesettings.app.baseviews.viewcoordinator

/**
 * The base of the row click helpers that hold no click handling of their own (the empty-state
 * row's); no caller shows a member of it.
 */
open class BasicClickHelper
