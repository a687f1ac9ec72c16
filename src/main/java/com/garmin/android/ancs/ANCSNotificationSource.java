/*
 * Encodes and decodes the fixed nine-byte notification source message: event id, event flags,
 * category id, category count, a four-byte little-endian notification id and feature flags. One
 * constructor parses bytes and turns any failure into ANCSInvalidFormatException; the other takes
 * the values directly for sending. serialize writes each field at the same offset the parsing
 * constructor reads it from.
 */
package com.garmin.android.ancs;

import java.util.Collections;
import java.util.Set;

public class ANCSNotificationSource extends ANCSMessageBase {
    private static final int EVENT_ID_LENGTH = Byte.SIZE / Byte.SIZE;
    private static final int EVENT_FLAGS_LENGTH = Byte.SIZE / Byte.SIZE;
    private static final int CATEGORY_ID_LENGTH = Byte.SIZE / Byte.SIZE;
    private static final int CATEGORY_COUNT_LENGTH = Byte.SIZE / Byte.SIZE;
    private static final int NOTIFICATION_ID_LENGTH = Integer.SIZE / Byte.SIZE;
    private static final int FEATURE_FLAGS_LENGTH = Byte.SIZE / Byte.SIZE;

    /**
     * 1 + 1 + 1 + 1 + 4 + 1 = 9 bytes, the value size() returns.
     */
    private static final int MESSAGE_LENGTH = EVENT_ID_LENGTH + EVENT_FLAGS_LENGTH +
            CATEGORY_ID_LENGTH + CATEGORY_COUNT_LENGTH +
            NOTIFICATION_ID_LENGTH + FEATURE_FLAGS_LENGTH;

    public final EventID eventId;
    public final Set<EventFlag> eventFlags;
    public final CategoryID categoryId;
    public final int categoryCount;
    /**
     * Held as a long, but only 32 bits travel on the wire.
     */
    public final long notificationId;
    public final Set<FeatureFlag> featureFlags;

    public ANCSNotificationSource(byte[] message) throws ANCSInvalidFormatException {
        try {
            // An unknown event or category byte makes fromId throw, and the catch turns that into
            // a format error, as it does for a message shorter than nine bytes.
            this.eventId = EventID.fromId(getByte(message, 0));
            this.eventFlags = Collections.unmodifiableSet(EventFlag.fromFlags(getByte(message, 1)));
            this.categoryId = CategoryID.fromId(getByte(message, 2));
            // Read as a signed byte, so 0xFF gives -1.
            this.categoryCount = getByte(message, 3);
            // getInt is signed, so 0xFF 0xFF 0xFF 0xFF is stored as -1, not 4294967295.
            this.notificationId = getInt(message, 4);
            this.featureFlags = Collections.unmodifiableSet(FeatureFlag.fromFlags(getByte(message, 8)));
        } catch (Exception e) {
            throw new ANCSInvalidFormatException("Failed to parse notification source", e);
        }
    }

    public ANCSNotificationSource(EventID eventId,
                                  Set<EventFlag> eventFlags,
                                  CategoryID categoryId,
                                  int categoryCount,
                                  long notificationId,
                                  Set<FeatureFlag> featureFlags) {
        this.eventId = eventId;
        this.eventFlags = Collections.unmodifiableSet(eventFlags);
        this.categoryId = categoryId;
        this.categoryCount = categoryCount;
        this.notificationId = notificationId;
        this.featureFlags = Collections.unmodifiableSet(featureFlags);
    }

    @Override
    public byte[] serialize() {
        byte[] message = new byte[size()];

        // A byte is wide enough for the offset, since the highest offset written is 8.
        byte offset = 0;

        putByte(message, offset, this.eventId.id);
        offset += EVENT_ID_LENGTH;

        byte flagsByteValue = 0;
        for (EventFlag i : this.eventFlags) {
            flagsByteValue |= i.flag;
        }
        putByte(message, offset, flagsByteValue);
        offset += EVENT_FLAGS_LENGTH;

        putByte(message, offset, this.categoryId.id);
        offset += CATEGORY_ID_LENGTH;

        // Counts of 128 or more are written as 127 so they fit a signed byte: 300 becomes 127.
        putByte(message, offset,
                (byte) (categoryCount < 128 ? categoryCount : 127));
        offset += CATEGORY_COUNT_LENGTH;

        // Keeps only the low 32 bits: 0x100000005 is written as 5.
        putInt(message, offset, (int) notificationId);
        offset += NOTIFICATION_ID_LENGTH;

        // The accumulator is reset before the feature flags are combined.
        flagsByteValue = 0;
        for (FeatureFlag i : this.featureFlags) {
            flagsByteValue |= i.flag;
        }
        putByte(message, offset, flagsByteValue);

        return message;
    }

    @Override
    public int size() {
        return MESSAGE_LENGTH;
    }
}
