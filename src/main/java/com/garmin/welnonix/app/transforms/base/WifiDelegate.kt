/*
 * Contract a transform implements to drive Wi-Fi settings: it supplies the configuration, lists,
 * adds, edits, deletes and tests networks, and is told when to close.
 */
package com.garmin.welnonix.app.transforms.base

import android.content.Context

import com.garmin.realtimesettings.app.features.wifi.WifiSettingsConfiguration
import com.garmin.realtimesettings.app.features.wifi.model.WifiNetwork
import com.garmin.welnonix.networkwrapper.options.OperationResult

interface WifiDelegate {
    fun getConfiguration(context: Context): WifiSettingsConfiguration
    /**
     * Results come back through the passed OperationResult rather than a return value, so callers
     * must wait on it.
     */
    fun retrieveScannedNetworks(result: OperationResult<List<WifiNetwork>>)
    fun retrieveSavedNetworks(result: OperationResult<List<WifiNetwork>>)
    fun addNewNetwork(network: WifiNetwork?, result: OperationResult<Unit>)
    fun deleteNetwork(network: WifiNetwork?, result: OperationResult<Unit>)
    fun updateExistingNetwork(existingNetwork: WifiNetwork?, newNetwork: WifiNetwork?, result: OperationResult<Unit>)
    fun testNetworkConnection(network: WifiNetwork?, result: OperationResult<Boolean>)
    fun awaitDeviceConnection(result: OperationResult<Unit>)
    /**
     * Takes no result argument, so closing reports nothing back.
     */
    fun onClose()
}
