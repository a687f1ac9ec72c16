/*
 * Declares the preset, quick-text and special-address operations keyed by a device Imei. The
 * Continuation methods suspend, and the Flowable methods stream results.
 */
package com.garmin.explore.database.inreach.messages.dao;

import com.garmin.explore.database.inreach.messages.tables.PresetMessage;
import com.garmin.explore.database.inreach.messages.tables.SpecialAddressesHolder;
import com.garmin.explore.database.inreach.messages.tables.TextMessage;

import app.device.Imei;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import io.reactivex.Flowable;

/**
 * Methods that take a Continuation are suspending calls. The observe methods return a Flowable
 * and take no Continuation.
 */
public interface PresetMessagesDao {
    Object insertPreset(SpecialAddressesHolder message, Continuation<? super Unit> continuation);

    /**
     * Emits a new list each time the underlying data changes, rather than a single snapshot.
     */
    Flowable<List<PresetMessage>> observePresetsByImei(Imei imei);

    Object getPresetsByImei(Imei imei, Continuation<? super List<? extends TextMessage>> continuation);

    Object deleteByImei(Imei imei, Continuation<? super Unit> continuation);

    Object updatePresetRecipients(List<? extends TextMessage> list, String update, Continuation<? super Unit> continuation);

    Object updatePresetMessages(List<? extends PresetMessage> list, String update, Continuation<? super Unit> continuation);

    /**
     * Takes no Imei, so it streams one holder for the database as a whole rather than one per
     * device.
     */
    Flowable<SpecialAddressesHolder> observeSpecialAddresses();

    Flowable<List<TextMessage>> observeQuickTexts();
}
