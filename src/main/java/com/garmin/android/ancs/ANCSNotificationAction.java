/*
 * Represents one notification action in its wire layout: an action id byte, an action flag byte, a
 * title length byte and then that many title bytes. It is either built from values, with a cap on
 * the title's encoded length, or parsed from a byte array at an offset. Parsing at an offset is
 * how ANCSNotificationActions reads several actions in a row, advancing by each one's size().
 * serialize and size apply the same cap, so the allocated array and its contents agree.
 */
package com.garmin.android.ancs;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class ANCSNotificationAction extends ANCSMessageBase {
    /**
     * Each header field is one byte, since Byte.SIZE / Byte.SIZE is 1.
     */
    private static final int ACTION_ID_LENGTH = Byte.SIZE / Byte.SIZE;
    private static final int ACTION_FLAG_LENGTH = Byte.SIZE / Byte.SIZE;
    private static final int TITLE_LENGTH = Byte.SIZE / Byte.SIZE;

    public final byte actionId;
    public final Set<ActionFlag> actionFlags;
    public final String title;

    /**
     * Upper bound, in bytes, on the encoded title that serialize writes; when the action is parsed
     * it holds the title length byte read from the message.
     */
    private final int maxTitleLength;

    public ANCSNotificationAction(byte actionId, Set<ActionFlag> actionFlags, String title, int maxTitleLength) {
        this.actionId = actionId;
        // The unmodifiable view stops changes through this field, but the caller's set still backs
        // it.
        this.actionFlags = Collections.unmodifiableSet(actionFlags);
        this.title = title;
        this.maxTitleLength = maxTitleLength;
    }

    public ANCSNotificationAction(byte[] message) throws ANCSInvalidFormatException {
        this(message, 0);
    }

    /**
     * Any failure is rethrown as ANCSInvalidFormatException, including a title that runs past the
     * array end. A length byte of 0x80 or above reads as a negative int, so the String constructor
     * throws and parsing fails the same way.
     */
    public ANCSNotificationAction(byte[] message, int messageOffset) throws ANCSInvalidFormatException {
        try {
            this.actionId = getByte(message, messageOffset);
            this.actionFlags = Collections.unmodifiableSet(ActionFlag.fromFlags(getByte(message,
                    messageOffset + ACTION_ID_LENGTH)));

            this.maxTitleLength = getByte(message, messageOffset + ACTION_ID_LENGTH + ACTION_FLAG_LENGTH);

            final int firstTitleCharIndex =
                    messageOffset + ACTION_ID_LENGTH + ACTION_FLAG_LENGTH + TITLE_LENGTH;

            // Decodes exactly maxTitleLength bytes and expects no terminator. For example, bytes
            // 00 02 03 'Y' 'e' 's' at offset 0 give action 0, POSITIVE_ACTION and the title "Yes".
            this.title = new String(message, firstTitleCharIndex, maxTitleLength,
                    Charset.defaultCharset());
        } catch (Exception e) {
            throw new ANCSInvalidFormatException("Failed to parse notification action", e);
        }
    }

    @Override
    public byte[] serialize() {
        byte[] message = new byte[size()];

        putByte(message, 0, this.actionId);

        byte flagsByteValue = 0;
        for (ActionFlag i : this.actionFlags) {
            flagsByteValue |= i.flag;
        }
        putByte(message, ACTION_ID_LENGTH, flagsByteValue);

        byte[] titleBytes = title.getBytes();
        // A title longer than the cap is cut to maxTitleLength bytes, and the length byte records
        // the cut length: an 8-byte title with a cap of 5 writes 5.
        if (titleBytes.length > maxTitleLength) {
            titleBytes = Arrays.copyOfRange(titleBytes, 0, maxTitleLength);
        }
        putByte(message, ACTION_ID_LENGTH + ACTION_FLAG_LENGTH, (byte) titleBytes.length);

        putBytes(message, ACTION_ID_LENGTH + ACTION_FLAG_LENGTH + TITLE_LENGTH, titleBytes);

        return message;
    }

    @Override
    public int size() {
        // Must match serialize: three header bytes plus the capped title, so a 5-byte title with a
        // cap of 3 gives 6.
        return ACTION_ID_LENGTH + ACTION_FLAG_LENGTH + TITLE_LENGTH +
                Math.min(title.getBytes().length, maxTitleLength);
    }

    public enum ActionFlag {
        REQUEST_INPUT((byte) (1 << 0)),
        POSITIVE_ACTION((byte) (1 << 1)),
        NEGATIVE_ACTION((byte) (1 << 2)),
        DISMISS_ACTION((byte) (1 << 3)),;

        public final byte flag;

        ActionFlag(byte flag) {
            this.flag = flag;
        }

        /**
         * Adds every flag whose bit is set: 0x0A gives POSITIVE_ACTION and DISMISS_ACTION.
         */
        public static EnumSet<ActionFlag> fromFlags(byte flags) {
            EnumSet<ActionFlag> s = EnumSet.noneOf(ActionFlag.class);
            for (ActionFlag f : values()) {
                if ((flags & f.flag) == f.flag) {
                    s.add(f);
                }
            }

            return s;
        }
    }
}
