/*
 * Carries the perform Android action command: command byte 0x80, a four-byte little-endian
 * notification id, a one-byte action id and an optional zero-terminated text. ANCSMessageValidator
 * relies on the parsing constructor to check a received command, and dump writes the fields to the
 * trace log. size and serialize count and write the text and its terminator only when text is
 * non-null.
 */
package com.garmin.android.ancs;

import com.garmin.android.gncs.SmartNotificationsUtil;
import com.garmin.android.util.GNCSCoreUtil;

public class ANCSPerformAndroidAction extends ANCSCommandMessage {
    private static final int NOTIFICATION_ID_LENGTH = Integer.SIZE / Byte.SIZE;
    private static final int ACTION_ID_LENGTH = Byte.SIZE / Byte.SIZE;

    public final long notificationId;
    public final int actionId;
    public final String text;

    public ANCSPerformAndroidAction(long notificationId, int actionId, String text) {
        super(CommandID.PERFORM_ANDROID_ACTION);

        this.notificationId = notificationId;
        this.actionId = actionId;
        this.text = text;
    }

    public ANCSPerformAndroidAction(byte[] message) throws ANCSInvalidCommandException, ANCSInvalidFormatException {
        super(CommandID.PERFORM_ANDROID_ACTION);

        // The command byte is checked before the try, so a wrong byte surfaces as
        // ANCSInvalidCommandException rather than as a format error.
        byte commandId = getByte(message, 0);
        if (commandId != CommandID.PERFORM_ANDROID_ACTION.id) {
            throw new ANCSInvalidCommandException(commandId);
        }

        try {
            // The command ID occupies the first byte
            final int notificationIdOffset = 1;
            final int actionIdOffset = notificationIdOffset + NOTIFICATION_ID_LENGTH;
            final int textEndOffset = actionIdOffset + ACTION_ID_LENGTH;

            this.notificationId = getInt(message, notificationIdOffset);
            // Read as a signed byte, so 0xFF gives an actionId of -1.
            this.actionId = getByte(message, actionIdOffset);
            // With nothing after the action id, a 6-byte message, text is null; a seventh byte of
            // 0 gives an empty string instead.
            this.text = textEndOffset < message.length
                    ? getString(message, textEndOffset) : null;
        } catch (Exception e) {
            throw new ANCSInvalidFormatException("Failed to perform Android action", e);
        }
    }

    @Override
    public void dump() {
        StringBuilder sb = new StringBuilder();
        sb.append("ANCSPerformAndroidAction\n");
        sb.append("    NotificationId: ").append(notificationId).append("\n");
        sb.append("    ActionId: ").append(actionId).append("\n");
        sb.append("    Text: ").append(SmartNotificationsUtil.obfuscateIfNeeded(text));

        GNCSCoreUtil.tracelog(sb.toString());
    }

    @Override
    public byte[] serialize() {
        byte[] message = new byte[size()];

        // Writes the command byte held by the base class, set from PERFORM_ANDROID_ACTION in the
        // constructor.
        putByte(message, 0, this.commandId.id);
        putInt(message, 1, (int) this.notificationId);
        // Only the low byte of actionId is written.
        putByte(message, 1 + NOTIFICATION_ID_LENGTH, (byte) this.actionId);

        if (text != null) {
            putString(message,
                    1 + NOTIFICATION_ID_LENGTH + ACTION_ID_LENGTH, this.text);
        }

        return message;
    }

    @Override
    public int size() {
        // Example: the text "ok" gives 1 + 4 + 1 + 2 + 1 = 9 bytes, the last byte being the
        // terminator.
        int s = 1 + NOTIFICATION_ID_LENGTH + ACTION_ID_LENGTH;

        if (text != null) {
            s += text.getBytes().length + 1;
        }
        return s;
    }
}
