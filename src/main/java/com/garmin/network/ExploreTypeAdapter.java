/*
 * Moshi adapter converting Imei values to and from JSON strings. toJson casts its argument to Imei
 * and delegates to writeValue, which formats the value with imeiToString; fromJson reads the next
 * string token and parses it with parseImei.
 */
package com.garmin.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import app.device.Imei;
import app.device.UnsignedConversionsKt;

import java.io.IOException;

public final class ExploreTypeAdapter extends JsonAdapter {
    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        writeValue(writer, (Imei) value);
    }

    @Override
    public Imei fromJson(JsonReader reader) throws IOException {
        try {
            String value = reader != null ? reader.nextString() : null;
            // An IllegalArgumentException from parseImei becomes a null result, so malformed input
            // reads as null.
            return UnsignedConversionsKt.parseImei(Imei.Companion, value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void writeValue(JsonWriter writer, Imei value) throws IOException {
        // A null Imei is written as null; a null writer writes nothing.
        if (writer != null) {
            writer.value(value != null ? UnsignedConversionsKt.imeiToString(value) : null);
        }
    }
}
