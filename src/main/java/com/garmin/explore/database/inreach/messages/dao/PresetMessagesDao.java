package com.garmin.explore.database.inreach.messages.dao;

import com.garmin.explore.database.inreach.messages.tables.SpecialAddressesHolder;

import app.device.Imei;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Methods that take a Continuation are suspending calls. The observe methods return a Flow and
 * take no Continuation.
 */
public interface PresetMessagesDao {
    Object insertPreset(SpecialAddressesHolder message, Continuation continuation);

    Flow observePresetsByImei(Imei imei);

    Object getPresetsByImei(Imei imei, Continuation continuation);

    Object deleteByImei(Imei imei, Continuation continuation);

    Object updatePresetRecipients(List list, String update, Continuation continuation);

    Object updatePresetMessages(List list, String update, Continuation continuation);

    Flow observeSpecialAddresses();

    Flow observeQuickTexts();
}
