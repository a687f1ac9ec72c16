/*
 * Callbacks for data load results, invalidating data at a path, restart needs and an invalidation
 * progress overlay.
 */
package com.garmin.realtimesettings.app.presentationlayer

interface SettingsCoordinatorListener {
    fun voidRequest()
    fun invalidateDataState(path: String)
    fun onDataLoadedSuccess()
    fun onDataLoadedError()
    fun onSettingsNeedsRestart(needsRestart: Boolean)
    fun showInvalidateProgressOverlay()
    fun hideInvalidateProgressOverlay()
}
