/*
 * Talks to one connected device over a protobuf channel, through the device's settings extension.
 * Each request is built as a settings service inside a Smart message, and each answer goes to
 * GFDIResponder, which stores compositions or produces the JSON the screens read. start must run
 * before any request, because it sets the channel and registers the extension so that answers can
 * be read. Every change setter goes through sendChange, which fills in composition and row and
 * lets the caller's block set one value field. send turns any failure except cancellation into
 * null. Incoming settings-state messages only signal the screen registered through
 * registerUpdateNotification.
 */
package com.garmin.welnonix.app.datahandler

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.protobuf.ProtobufChannel
import com.garmin.gfdi.protobuf.ProtobufConnection
import com.garmin.gfdi.protobuf.ProtobufNotificationHandler
import com.garmin.gfdi.protobuf.ProtobufRequestHandler
import com.garmin.proto.generated.GDISmartProto
import com.garmin.proto.generated.GDIWelnoNixExtension
import com.garmin.proto.generated.GDIWelnoNixProto
import com.garmin.proto.generated.GDIWelnoNixProto.SettingsChangeRequest
import com.garmin.proto.generated.GDIWelnoNixProto.WelnoNixService
import com.garmin.realtimesettings.app.baseviews.reorderable.model.ReorderableItemChange
import com.garmin.realtimesettings.app.baseviews.doublelabel.heightpicker.HeightValue
import com.garmin.realtimesettings.app.datahandler.GFDIResponder
import com.garmin.realtimesettings.app.datahandler.decipher.StartUpDataResponse
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.baseviews.doublelabel.datepicker.Date
import com.google.protobuf.ExtensionRegistryLite
import kotlin.coroutines.cancellation.CancellationException

/**
 * The device-settings capability of a connected device (one per device, added by the host
 * configuration and found through `Gdi.getCapability`): it asks the device for its compositions,
 * start-up data and data values, sends a row's changed value or a clicked action, and hands each
 * answer to [GFDIResponder], which stores compositions and turns changes into the JSON the
 * settings screens read. A device's own settings-state message tells the registered screen to
 * refresh.
 */
class WelnoNixGfdiDataHandler(private val context: Context) : ProtobufConnection, ProtobufRequestHandler {

    private val logger = LogUtil("WelnoNixGfdiDataHandler")
    /**
     * Set in start and read only after a request has been answered, so a null from send never
     * reaches it.
     */
    private lateinit var deviceInfo: DeviceInfo
    /**
     * Set in start. Before then, send's access throws inside its try, so every request returns
     * null.
     */
    private lateinit var channel: ProtobufChannel
    /**
     * Holds one screen's refresh signal; a later registration replaces the earlier one, and close
     * drops it.
     */
    private var updateNotification: MutableLiveData<Unit>? = null

    override val configuration: Set<Any> = setOf(REALTIME_SETTINGS)

    override fun start(deviceInfo: DeviceInfo, protobufChannel: ProtobufChannel, extensionRegistryLite: ExtensionRegistryLite) {
        this.deviceInfo = deviceInfo
        channel = protobufChannel
        // The extension is registered before the listener is added, so the settings extension of
        // answers and incoming requests can be read rather than kept as unknown fields.
        GDIWelnoNixExtension.registerAllExtensions(extensionRegistryLite)
        protobufChannel.addListener(this)
    }

    override fun close(reason: String) {
        logger.d("close: $reason")
        // Only the refresh signal is dropped; deviceInfo and channel stay set.
        updateNotification = null
    }

    /** The device's settings changed on its side: the screen holding [refresh] reloads. */
    fun registerUpdateNotification(refresh: MutableLiveData<Unit>) {
        updateNotification = refresh
    }

    /**
     * Claims only Smart messages whose settings service carries a settings-state answer, and
     * returns false for any other message.
     */
    override fun onProtobufRequest(request: GDISmartProto.Smart, notificationHandler: ProtobufNotificationHandler): Boolean {
        if (!request.hasExtension(GDIWelnoNixExtension.welnoNixService)) return false
        val service = request.getExtension(GDIWelnoNixExtension.welnoNixService)
        if (!service.hasSettingsStateResponse()) return false
        logger.d("onProtobufRequest: settings states ${GFDIResponder.settingsStateValues(service)}")
        // postValue hands the signal to the main thread, so this may run on the channel's thread.
        // With no screen registered, the message is still claimed.
        updateNotification?.postValue(Unit)
        return true
    }

    /** Fetches the composition [compositionId] and [depth] levels below it; true when one was saved. */
    suspend fun fetchDeviceCompositions(compositionId: Int, depth: Int): Boolean {
        val request = GDIWelnoNixProto.CompositionRequest.newBuilder().setCompositionId(compositionId).setDepth(depth)
        // A failed send or an answer without the service gives false, and nothing is stored.
        val response = send(WelnoNixService.newBuilder().setCompositionRequest(request)) ?: return false
        return GFDIResponder.compositionSettingsResponse(context, deviceInfo.unitId, compositionId, response)
    }

    suspend fun getStartUpData(consentCountry: String?): StartUpDataResponse? {
        val request = GDIWelnoNixProto.StartUpDataRequest.newBuilder()
        // The country is set only when it is non-null, so a null leaves the field unset rather
        // than empty.
        consentCountry?.let { request.setConsentCountry(it) }
        val response = send(WelnoNixService.newBuilder().setStartUpDataRequest(request)) ?: return null
        return GFDIResponder.handleStartUpDataResponse(context, deviceInfo.unitId, response)
    }

    /** The data values of [compositionId] as JSON, or null when the device has none. */
    suspend fun getSettingsDataValue(compositionId: Int): String? {
        val request = GDIWelnoNixProto.SettingsRequest.newBuilder().setCompositionId(compositionId)
        return send(WelnoNixService.newBuilder().setSettingsRequest(request))?.let { GFDIResponder.settingsDataResponse(it) }
    }

    /**
     * Sends one click of an action row as a menu change request, and returns the device's answer
     * as JSON through menuChangeResponse, or null when the send fails.
     */
    suspend fun setOnActionClickListener(compositionId: Int, rowId: Int): String? {
        val request = GDIWelnoNixProto.MenuChangeRequest.newBuilder().setCompositionId(compositionId).setRowId(rowId)
        return send(WelnoNixService.newBuilder().setMenuChangeRequest(request))?.let { GFDIResponder.menuChangeResponse(context, it) }
    }

    suspend fun setFloatPickerSettingsDataValue(compositionId: Int, rowId: Int, value: Float) =
        sendChange(compositionId, rowId) { setFloatValue(value) }

    suspend fun setSelectionSettingsDataValue(compositionId: Int, rowId: Int, index: Int) =
        sendChange(compositionId, rowId) { setSelectionIndex(index) }

    suspend fun setMultiSelectionSettingsDataValue(compositionId: Int, rowId: Int, index: Int) =
        sendChange(compositionId, rowId) { setMultiSelectionIndex(index) }

    suspend fun setReorderableItemSettingsDataValue(compositionId: Int, rowId: Int, change: ReorderableItemChange) =
        sendChange(compositionId, rowId) {
            // Only the moved row's id is required. Position and delete flag are set only when the
            // change has them, so a plain move carries no delete flag and a delete carries no
            // position.
            setReorderChange(GDIWelnoNixProto.ReorderChange.newBuilder().setRowId(change.rowId).also { reorder ->
                change.newListPosition?.let { reorder.setNewListPosition(it) }
                change.isDelete?.let { reorder.setIsDelete(it) }
            })
        }

    suspend fun setIntegerInputSettingsDataValue(compositionId: Int, rowId: Int, value: Int) =
        sendChange(compositionId, rowId) { setIntegerInputValue(value) }

    suspend fun setIntegerPickerSettingsDataValue(compositionId: Int, rowId: Int, value: Int) =
        sendChange(compositionId, rowId) { setIntegerPickerValue(value) }

    suspend fun setDatePickerSettingsDataValue(compositionId: Int, rowId: Int, date: Date) =
        sendChange(compositionId, rowId) {
            // Month, day and year go over unchanged, with month in 1-12 as Date holds it.
            setDateValue(GDIWelnoNixProto.DateValue.newBuilder().setMonth(date.month).setDay(date.day).setYear(date.year))
        }

    suspend fun setTimePickerSettingsDataValue(compositionId: Int, rowId: Int, value: Int) =
        sendChange(compositionId, rowId) { setTimePickerValue(value) }

    suspend fun setHeightPickerSettingsDataValue(compositionId: Int, rowId: Int, height: HeightValue) =
        sendChange(compositionId, rowId) {
            setHeightValue(GDIWelnoNixProto.HeightValue.newBuilder().setHeightValue(height.heightValue).setMeasurementUnit(height.measurementUnit))
        }

    suspend fun setEditTextSettingsDataValue(compositionId: Int, rowId: Int, value: String) =
        sendChange(compositionId, rowId) { setEditTextValue(value) }

    suspend fun setWatchFaceGridSettingsDataValue(compositionId: Int, rowId: Int, index: Int) =
        sendChange(compositionId, rowId) { setWatchFaceGridIndex(index) }

    suspend fun setToggleSettingsDataValue(compositionId: Int, rowId: Int, isOn: Boolean) =
        sendChange(compositionId, rowId) { setToggleValue(isOn) }

    /** Sends a row's new value; the device's answer as the JSON the settings screens read. */
    private suspend fun sendChange(compositionId: Int, rowId: Int, value: SettingsChangeRequest.Builder.() -> Unit): String? {
        // apply runs the caller's block on the same builder after composition and row are set, so
        // each setter here adds its one value field to an already addressed request.
        val request = SettingsChangeRequest.newBuilder().setCompositionId(compositionId).setRowId(rowId).apply(value)
        return send(WelnoNixService.newBuilder().setSettingsChangeRequest(request))?.let { GFDIResponder.settingsChangeResponse(context, it) }
    }

    /** The device's answer, or null when it failed or carried no settings service. */
    private suspend fun send(service: WelnoNixService.Builder): WelnoNixService? = try {
        // The service goes in as an extension of Smart; the channel only ever sees the Smart
        // message.
        val smart = GDISmartProto.Smart.newBuilder().setExtension(GDIWelnoNixExtension.welnoNixService, service.build()).build()
        // An answer of another type throws ClassCastException here, and the catch below turns it
        // into null like any other failure.
        val response = channel.sendRequest(smart) as GDISmartProto.Smart
        if (response.hasExtension(GDIWelnoNixExtension.welnoNixService)) response.getExtension(GDIWelnoNixExtension.welnoNixService) else null
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Every other exception, including one from the channel or from an uninitialized channel,
        // is logged through eProd and becomes null.
        logger.eProd("send: request failed", e)
        null
    }

    companion object {
        /** The configuration flag of real-time settings, as `GfdiSupportedCapability.REALTIME_SETTINGS` numbers it. */
        const val REALTIME_SETTINGS = 59
    }
}
