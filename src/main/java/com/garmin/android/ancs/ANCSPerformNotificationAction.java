/*
 * Builds the command to send from its two values, or parses it from received bytes after checking
 * the command byte. serialize writes the same layout back and size gives its length. Any error
 * while reading the two values becomes an ANCSInvalidFormatException.
 */
package com.garmin.android.ancs;

import com.garmin.android.util.GNCSCoreUtil;

/**
 * The device asks the phone to run a notification's positive or negative action: command id,
 * notification id (4 bytes) and action id (1 byte), laid out as ANCSPerformAndroidAction's.
 */
public class ANCSPerformNotificationAction extends ANCSCommandMessage {
    /**
     * Integer.SIZE / Byte.SIZE = 32 / 8 = 4 bytes. The action id length works out the same way, 8
     * / 8 = 1, so size() is 1 + 4 + 1 = 6.
     */
    private static final int NOTIFICATION_ID_LENGTH = Integer.SIZE / Byte.SIZE;
    private static final int ACTION_ID_LENGTH = Byte.SIZE / Byte.SIZE;

    public final long notificationId;
    public final ActionID actionId;

    public ANCSPerformNotificationAction(long notificationId, ActionID actionId) {
        super(CommandID.PERFORM_NOTIFICATION_ACTION);

        this.notificationId = notificationId;
        this.actionId = actionId;
    }

    public ANCSPerformNotificationAction(byte[] message) throws ANCSInvalidCommandException, ANCSInvalidFormatException {
        super(CommandID.PERFORM_NOTIFICATION_ACTION);

        byte commandId = getByte(message, 0);
        if (commandId != CommandID.PERFORM_NOTIFICATION_ACTION.id) {
            throw new ANCSInvalidCommandException(commandId);
        }

        try {
            // The notification id starts right after the command byte at offset 1, so the action
            // id sits at offset 1 + 4 = 5.
            this.notificationId = getInt(message, 1);
            this.actionId = ActionID.fromId(getByte(message, 1 + NOTIFICATION_ID_LENGTH));
        } catch (Exception e) {
            throw new ANCSInvalidFormatException("Failed to perform notification action", e);
        }
    }

    @Override
    public void dump() {
        GNCSCoreUtil.tracelog("ANCSPerformNotificationAction\n"
                + "    NotificationId: " + notificationId + "\n"
                + "    ActionId: " + actionId);
    }

    @Override
    public byte[] serialize() {
        byte[] message = new byte[size()];

        putByte(message, 0, this.commandId.id);
        // The cast keeps only the low 32 bits of the long, which fill the four bytes at offset 1.
        putInt(message, 1, (int) this.notificationId);
        putByte(message, 1 + NOTIFICATION_ID_LENGTH, this.actionId.id);

        return message;
    }

    @Override
    public int size() {
        return 1 + NOTIFICATION_ID_LENGTH + ACTION_ID_LENGTH;
    }
}
