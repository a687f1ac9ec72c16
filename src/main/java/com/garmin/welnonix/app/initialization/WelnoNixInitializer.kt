package com.garmin.welnonix.app.initialization

import android.content.Context
import com.garmin.android.deviceinterface.Gdi
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.datahandler.WelnoNixGfdiDataHandler
import com.garmin.welnonix.app.initialization.options.SettingsConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The entry point of the real time settings library: the host app hands in the device's
 * configuration and its [AppCoordinator.ConsumerAppTunnel] through [init], which starts the
 * background downloads and launches the settings screens. The library's views, data handlers and
 * activities read the configuration, the tunnel, the localized strings and the device's data
 * handler from here.
 */
object WelnoNixInitializer {
    private val logger = LogUtil("WelnoNixInitializer")

    /** The running settings session's jobs; they outlive the screens that start them. */
    val rtsCoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    lateinit var options: SettingsConfiguration
        private set

    lateinit var appTunnel: AppCoordinator.ConsumerAppTunnel
        private set

    /** The device's strings by key; null until they are read, empty when there is no string file. */
    var localizedStrings: HashMap<String, String>? = null

    fun isOptionInitialized(): Boolean = ::options.isInitialized

    /**
     * @param compositionId the composition to present first
     * @param newInstance when set, the launch doesn't present cached compositions
     */
    fun init(
        context: Context,
        compositionId: Int,
        appTunnel: AppCoordinator.ConsumerAppTunnel,
        options: SettingsConfiguration,
        newInstance: Boolean
    ) {
        logger.d("init: compositionId=$compositionId")
        this.appTunnel = appTunnel
        this.options = options
        val device = options.rtsDeviceRecord
        RTSInitializationWorker.start(
            context,
            RTSInitializationWorker.RTSInitializationRequestBuilder
                .addStringsDownloadTask(device.unitId, device.macAddress, options.networkConfiguration.omtBaseUrl)
                .addImagesDownloadTask(options.networkConfiguration.gcWebBaseUrl)
                .addCompositionsFetchTask(device.unitId, device.macAddress, options.appConsentCountry)
                .build()
        )
        rtsCoroutineScope.launch {
            InitializerCoordinator(context, device.unitId, device.macAddress)
                .launchWelnoNix(compositionId, newInstance)
        }
    }

    /** The data handler of the connected device with [macAddress], or null when it isn't connected. */
    fun getWelnoNixGFDIDataHandler(
        macAddress: String? = options.rtsDeviceRecord.macAddress
    ): WelnoNixGfdiDataHandler? =
        Gdi.getInstance().getCapability(macAddress, WelnoNixGfdiDataHandler::class.java)

    /** The settings screens have closed: the strings are read again on the next launch. */
    fun onFinish() {
        logger.d("onFinish:")
        localizedStrings = null
    }
}
