/*
 * Supplies a do-nothing version of the consumer tunnel: each callback only logs its own name,
 * never its arguments, and each query answers null or false. It keeps the interface defaults for
 * getWifiDelegate and createCustomDialog, so asking it for a Wifi delegate throws, while a dialog
 * request yields null.
 */
package com.garmin.welnonix.app.initialization

import android.content.Context
import android.content.Intent

import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.realtimesettings.app.util.LogUtil

class DefaultConsumerTunnel: AppCoordinator.ConsumerAppTunnel {
    private val logger = LogUtil("DefaultConsumerTunnel")
    override fun onError(errorMessage: String) {
        logger.d("onError:")
    }

    override fun onExit(exitCode: Int, reset: Boolean) {
        logger.d("onExit:")
    }

    override fun onRTSLaunchState(hasLaunched: Boolean) {
        logger.d("onRTSLaunchState:")

    }

    override fun getTransforms(context: Context, transformType: String): Transform? {
        logger.d("getTransforms:")
        // No Transform is supplied for any transformType.
        return null
    }

    override fun getCustomAppSettingsIntent(
        context: Context,
        externalSettings: String,
        title: String?
    ): Intent? {
        logger.d("getCustomAppSettingsIntent:")
        return null
    }

    override fun shouldShowAvailableAccessoriesRow(): Boolean {
        logger.d("shouldShowAvailableAccessoriesRow:")
        return false
    }
}
