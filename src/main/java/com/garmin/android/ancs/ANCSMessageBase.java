/*
 * Provides the little-endian byte-array readers and writers and the one-byte code tables that the
 * ANCS message classes use to parse and build their wire formats. Subclasses implement serialize
 * and size as a pair: they allocate size() bytes and fill them with the put helpers at fixed
 * offsets. Parsing constructors read with the get helpers and turn raw bytes into enum constants
 * through each table's fromId or fromFlags. The helpers do no bounds checks of their own, so an
 * offset past the array end raises ArrayIndexOutOfBoundsException in the caller.
 */
package com.garmin.android.ancs;

import java.nio.charset.Charset;
import java.util.EnumSet;

public abstract class ANCSMessageBase {
    /**
     * Returns the encoded message; implementations allocate exactly size() bytes, so the two
     * methods must agree on the layout.
     */
    public abstract byte[] serialize();

    public abstract int size();

    public static byte getByte(byte[] message, int offset) {
        return message[offset];
    }

    /**
     * Copies count bytes starting at offset into a new array; a count of 0 yields an empty array.
     */
    public static byte[] getBytes(byte[] message, int offset, int count) {
        byte[] value = new byte[count];
        System.arraycopy(message, offset, value, 0, value.length);
        return value;
    }

    /**
     * Reads four bytes least significant first: 0x01 0x02 0x00 0x00 gives 0x0201 = 513. The result
     * is a signed int, so four 0xFF bytes give -1. Masking each byte with 0xFF stops the sign of a
     * negative byte from spilling into the higher bits.
     */
    public static int getInt(byte[] message, int offset) {
        return (((message[offset + 3] & 0xFF) << 24) |
                ((message[offset + 2] & 0xFF) << 16) |
                ((message[offset + 1] & 0xFF) << 8) |
                (message[offset] & 0xFF));
    }

    /**
     * Uses the same little-endian order over two bytes: 0x34 0x12 gives 0x1234, and a high byte of
     * 0x80 or more yields a negative short.
     */
    public static short getShort(byte[] message, int offset) {
        return (short) ((message[offset + 1] & 0xFF) << 8 | (message[offset] & 0xFF));
    }

    /**
     * Scans forward from offset to the first zero byte, or to the end of the array when there is
     * none, and leaves the terminator out. Decodes with the platform default charset, the same
     * charset putString encodes with.
     */
    public static String getString(byte[] message, int offset) {
        int len;
        for (len = 0; len + offset < message.length; len++) {
            if (message[len + offset] == 0) {
                break;
            }
        }

        return new String(message, offset, len, Charset.defaultCharset());
    }

    public static void putByte(byte[] message, int offset, byte value) {
        message[offset] = value;
    }

    public static void putBytes(byte[] message, int offset, byte[] value) {
        // Skipping the copy for an empty value means an empty value never throws, even when offset
        // lies past the end of message.
        if (value.length > 0) {
            System.arraycopy(value, 0, message, offset, value.length);
        }
    }

    /**
     * Writes the low byte first, the inverse of getInt: 513 becomes 0x01 0x02 0x00 0x00.
     */
    public static void putInt(byte[] message, int offset, int value) {
        message[offset] = (byte) value;
        message[offset + 1] = (byte) (value >> 8);
        message[offset + 2] = (byte) (value >> 16);
        message[offset + 3] = (byte) (value >> 24);
    }

    public static void putShort(byte[] message, int offset, short value) {
        message[offset] = (byte) value;
        message[offset + 1] = (byte) (value >> 8);
    }

    /**
     * Encodes with the default charset and writes a zero terminator right after the bytes, so
     * message needs valueBytes.length + 1 free bytes from offset. Returns that count, for example
     * 4 for "abc", so callers can advance their offset.
     */
    public static int putString(byte[] message, int offset, String value) {
        byte[] valueBytes = value.getBytes();
        putBytes(message, offset, valueBytes);
        message[offset + valueBytes.length] = 0;
        return valueBytes.length + 1;
    }

    /**
     * Error codes that ANCSMessageValidator chooses among when it checks a control point message.
     */
    public enum AncsError {
        NO_ERROR((byte) 0),
        UNKNOWN_ANCS_COMMAND((byte) 0xA0),
        INVALID_ANCS_COMMAND((byte) 0xA1),
        INVALID_ANCS_PARAMETER((byte) 0xA2),;

        public final byte value;

        AncsError(int value) {
            this.value = (byte) value;
        }
    }

    public enum CommandID {
        GET_NOTIFICATION_ATTRIBUTES((byte) 0x00),
        GET_APP_ATTRIBUTES((byte) 0x01),
        PERFORM_NOTIFICATION_ACTION((byte) 0x02),
        /**
         * The (byte) 0x80 cast stores -128 in id; fromId compares bytes, so a received 0x80 still
         * matches this constant.
         */
        PERFORM_ANDROID_ACTION((byte) 0x80),;

        public final byte id;

        CommandID(byte commandId) {
            this.id = commandId;
        }

        /**
         * Searches the constants in order; a byte with no matching constant throws
         * IllegalArgumentException, which callers wrap in a format error or map to an error code.
         */
        public static CommandID fromId(byte commandId) {
            for (CommandID s : values()) {
                if (s.id == commandId) {
                    return s;
                }
            }
            throw new IllegalArgumentException("unsupported CommandID byte [" + commandId + "]");
        }
    }

    public enum EventID {
        NOTIFICATION_ADDED((byte) 0x00),
        NOTIFICATION_MODIFIED((byte) 0x01),
        NOTIFICATION_REMOVED((byte) 0x02),;

        public final byte id;

        EventID(byte eventId) {
            this.id = eventId;
        }

        public static EventID fromId(byte eventId) {
            for (EventID s : values()) {
                if (s.id == eventId) {
                    return s;
                }
            }
            throw new IllegalArgumentException("unsupported EventID byte [" + eventId + "]");
        }
    }

    /**
     * Each constant is one bit of the event flags byte.
     */
    public enum EventFlag {
        SILENT((byte) (1 << 0)),
        IMPORTANT((byte) (1 << 1)),
        PRE_EXISTING((byte) (1 << 2)),
        POSITIVE_ACTION((byte) (1 << 3)),
        NEGATIVE_ACTION((byte) (1 << 4)),;

        public final byte flag;

        EventFlag(byte flag) {
            this.flag = flag;
        }

        /**
         * Adds every constant whose bit is set: 0x03 gives SILENT and IMPORTANT. Bits with no
         * constant are ignored.
         */
        public static EnumSet<EventFlag> fromFlags(byte flags) {
            EnumSet<EventFlag> s = EnumSet.noneOf(EventFlag.class);
            for (EventFlag f : values()) {
                if ((flags & f.flag) == f.flag) {
                    s.add(f);
                }
            }

            return s;
        }
    }

    public enum CategoryID {
        OTHER((byte) 0),
        INCOMING_CALL((byte) 1),
        MISSED_CALL((byte) 2),
        VOICEMAIL((byte) 3),
        SOCIAL((byte) 4),
        SCHEDULE((byte) 5),
        EMAIL((byte) 6),
        NEWS((byte) 7),
        HEALTH_AND_FITNESS((byte) 8),
        BUSINESS_AND_FINANCE((byte) 9),
        LOCATION((byte) 10),
        ENTERTAINMENT((byte) 11),
        SMS((byte) 12);

        public final byte id;

        CategoryID(byte categoryId) {
            this.id = categoryId;
        }

        public static CategoryID fromId(byte categoryId) {
            for (CategoryID s : values()) {
                if (s.id == categoryId) {
                    return s;
                }
            }
            throw new IllegalArgumentException("unsupported CategoryID byte [" + categoryId + "]");
        }
    }

    public enum FeatureFlag {
        PHONE_NUMBER_AVAILABLE((byte) (1 << 0)),
        HAS_ANDROID_ACTIONS((byte) (1 << 1)),
        HAS_MEDIA((byte) (1 << 2));

        public final byte flag;

        FeatureFlag(byte flag) {
            this.flag = flag;
        }

        /**
         * Only the low three bits are tested, so the sign extension of a negative byte argument
         * changes nothing.
         */
        public static EnumSet<FeatureFlag> fromFlags(int flags) {
            EnumSet<FeatureFlag> s = EnumSet.noneOf(FeatureFlag.class);
            for (FeatureFlag f : values()) {
                if ((flags & f.flag) == f.flag) {
                    s.add(f);
                }
            }

            return s;
        }
    }

    public enum NotificationAttributeID {
        APP_IDENTIFIER((byte) 0),
        TITLE((byte) 1),
        SUBTITLE((byte) 2),
        MESSAGE((byte) 3),
        MESSAGE_SIZE((byte) 4),
        DATE((byte) 5),
        POSITIVE_ACTION_LABEL((byte) 6),
        NEGATIVE_ACTION_LABEL((byte) 7),
        PHONE_NUMBER((byte) 126),
        ACTIONS((byte) 127),
        /**
         * The casts from 128 and 129 leave -128 and -127 in id, and fromId still matches the raw
         * bytes 0x80 and 0x81.
         */
        MEDIA_OBJECT_COUNT((byte) 128),
        CONVERSATION_ID((byte) 129),;

        public final byte id;

        NotificationAttributeID(byte attrId) {
            this.id = attrId;
        }

        public static NotificationAttributeID fromId(byte attrId) {
            for (NotificationAttributeID s : values()) {
                if (s.id == attrId) {
                    return s;
                }
            }
            throw new IllegalArgumentException("unsupported NotificationAttributeID byte [" + attrId + "]");
        }
    }

    public enum AppAttributeID {
        DISPLAY_NAME((byte) 0),;

        public final byte id;

        AppAttributeID(byte attrId) {
            this.id = attrId;
        }

        public static AppAttributeID fromId(byte attrId) {
            for (AppAttributeID s : values()) {
                if (s.id == attrId) {
                    return s;
                }
            }
            throw new IllegalArgumentException("unsupported AppAttributeID byte [" + attrId + "]");
        }
    }

    public enum ActionID {
        POSITIVE((byte) 0),
        NEGATIVE((byte) 1),;

        public final byte id;

        ActionID(byte actionId) {
            this.id = actionId;
        }

        public static ActionID fromId(byte actionId) {
            for (ActionID s : values()) {
                if (s.id == actionId) {
                    return s;
                }
            }
            throw new IllegalArgumentException("unsupported ActionID byte [" + actionId + "]");
        }
    }
}
