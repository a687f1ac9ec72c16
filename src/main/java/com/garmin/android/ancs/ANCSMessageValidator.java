/*
 * Checks a control point write by parsing it with the request class for its command byte, and maps
 * the outcome to an AncsError code. validateControlPointMessage picks the command from the first
 * byte and hands the whole array to one private helper per command. Each helper constructs the
 * request, letting the constructor's parsing do the checking, logs it with dump, and turns the
 * exceptions it catches into error codes. No state is kept between calls.
 */
package com.garmin.android.ancs;

import com.garmin.android.util.GNCSCoreUtil;

public final class ANCSMessageValidator {
    /**
     * Prefix for the trace log entries this class writes.
     */
    private static final String TAG = "ANCSMessageValidator: ";

    /**
     * Validate the data received on the Control Point.
     *
     * @param data The data received on the Control Point.
     * @return See #AncsError
     */
    public static ANCSMessageBase.AncsError validateControlPointMessage(byte[] data) {
        // A null or empty write has no command byte, so it counts as an unknown command.
        if (data == null || data.length == 0) {
            return ANCSMessageBase.AncsError.UNKNOWN_ANCS_COMMAND;
        }

        ANCSMessageBase.CommandID commandId;

        try {
            commandId = ANCSMessageBase.CommandID.fromId(data[0]);
        } catch (IllegalArgumentException e) {
            // Reached for a first byte with no CommandID constant, such as 0x05.
            return ANCSMessageBase.AncsError.UNKNOWN_ANCS_COMMAND;
        }

        switch (commandId) {
            case GET_NOTIFICATION_ATTRIBUTES:
                return validateNotificationAttributes(data);
            case PERFORM_NOTIFICATION_ACTION:
                return validatePerformNotificationAction(data);
            case GET_APP_ATTRIBUTES:
                return validateAppAttributes(data);
            case PERFORM_ANDROID_ACTION:
                return validatePerformAndroidAction(data);
        }
        // The switch covers every CommandID constant, but Java still requires a return after it.
        return ANCSMessageBase.AncsError.UNKNOWN_ANCS_COMMAND;
    }

    private static ANCSMessageBase.AncsError validateNotificationAttributes(byte[] message) {
        try {
            // The parse in the constructor is the whole check; the object is dropped once dump has
            // logged it.
            ANCSGetNotificationAttributesRequest msg = new ANCSGetNotificationAttributesRequest(message);
            msg.dump();
        } catch (ANCSInvalidFormatException | ANCSInvalidCommandException e) {
            GNCSCoreUtil.tracelog(TAG + "validateNotificationAttributes()", e);
            return ANCSMessageBase.AncsError.INVALID_ANCS_COMMAND;
        } catch (ANCSInvalidParameterException e) {
            GNCSCoreUtil.tracelog(TAG + "validateNotificationAttributes()", e);
            return ANCSMessageBase.AncsError.INVALID_ANCS_PARAMETER;
        }

        return ANCSMessageBase.AncsError.NO_ERROR;
    }

    private static ANCSMessageBase.AncsError validatePerformAndroidAction(byte[] message) {
        try {
            // This constructor declares no ANCSInvalidParameterException, so this helper returns
            // only NO_ERROR or INVALID_ANCS_COMMAND.
            ANCSPerformAndroidAction msg = new ANCSPerformAndroidAction(message);
            msg.dump();
        } catch (ANCSInvalidFormatException | ANCSInvalidCommandException e) {
            GNCSCoreUtil.tracelog(TAG + "validatePerformAndroidAction()", e);
            return ANCSMessageBase.AncsError.INVALID_ANCS_COMMAND;
        }

        return ANCSMessageBase.AncsError.NO_ERROR;
    }

    private static ANCSMessageBase.AncsError validatePerformNotificationAction(byte[] message) {
        try {
            // As with the Android action, no parameter exception is caught here, so failures map
            // to INVALID_ANCS_COMMAND alone.
            ANCSPerformNotificationAction msg = new ANCSPerformNotificationAction(message);
            msg.dump();
        } catch (ANCSInvalidFormatException | ANCSInvalidCommandException e) {
            GNCSCoreUtil.tracelog(TAG + "validatePerformNotificationAction()", e);
            return ANCSMessageBase.AncsError.INVALID_ANCS_COMMAND;
        }

        return ANCSMessageBase.AncsError.NO_ERROR;
    }

    private static ANCSMessageBase.AncsError validateAppAttributes(byte[] message) {
        try {
            ANCSGetAppAttributesRequest msg = new ANCSGetAppAttributesRequest(message);
            msg.dump();
        } catch (ANCSInvalidFormatException | ANCSInvalidCommandException e) {
            GNCSCoreUtil.tracelog(TAG + "validateAppAttributes()", e);
            return ANCSMessageBase.AncsError.INVALID_ANCS_COMMAND;
        } catch (ANCSInvalidParameterException e) {
            GNCSCoreUtil.tracelog(TAG + "validateAppAttributes()", e);
            return ANCSMessageBase.AncsError.INVALID_ANCS_PARAMETER;
        }

        return ANCSMessageBase.AncsError.NO_ERROR;
    }
}
