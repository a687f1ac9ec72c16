/*
 * Holds the list of actions for a notification, encoded as a count byte followed by each
 * ANCSNotificationAction's bytes back to back. Parsing walks the array, letting each parsed
 * action's size() move the offset to the next action. It then checks that the walk found as many
 * actions as the count byte states. Serialization writes the list size as the count and appends
 * each action's serialize output in list order.
 */
package com.garmin.android.ancs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ANCSNotificationActions extends ANCSMessageBase {
    private static final int ACTIONS_COUNT_LENGTH = Byte.SIZE / Byte.SIZE;

    public final List<ANCSNotificationAction> actions;

    public ANCSNotificationActions(int maxActions, List<ANCSNotificationAction> actions) {
        // A list at or above maxActions is cut to its first maxActions entries, and subList
        // returns a view over the caller's list, not a copy. A shorter list is kept whole.
        if (actions.size() >= maxActions) {
            this.actions = Collections.unmodifiableList(actions.subList(0, maxActions));
        } else {
            this.actions = Collections.unmodifiableList(actions);
        }
    }

    public ANCSNotificationActions(byte[] message) throws ANCSInvalidFormatException, ANCSInvalidParameterException {
        try {
            this.actions = Collections.unmodifiableList(parseActions(message));
        } catch (Exception e) {
            // The two declared exceptions pass through unchanged; anything else, such as an empty
            // message, becomes a format error.
            if (e instanceof ANCSInvalidFormatException || e instanceof ANCSInvalidParameterException) {
                throw e;
            }
            throw new ANCSInvalidFormatException("Failed to parse notification actions", e);
        }
    }

    private static List<ANCSNotificationAction> parseActions(byte[] message)
            throws ANCSInvalidFormatException, ANCSInvalidParameterException {
        // The count is a signed byte, so 0x80 or above is negative and the ArrayList constructor
        // throws, which the caller wraps as a format error.
        byte actionsCount = getByte(message, 0);
        List<ANCSNotificationAction> actions = new ArrayList<>(actionsCount);
        // The loop stops at the end of the array, not at the count; leftover bytes too short for a
        // whole action make the action constructor throw.
        for (int offset = ACTIONS_COUNT_LENGTH; offset < message.length; ) {
            ANCSNotificationAction action = new ANCSNotificationAction(message, offset);
            actions.add(action);
            offset += action.size();
        }

        // For example, a count byte of 2 followed by three actions raises
        // ANCSInvalidParameterException.
        if (actionsCount != actions.size()) {
            throw new ANCSInvalidParameterException(
                    "Expect " + actionsCount + " actions, got " + actions.size());
        }

        return actions;
    }

    @Override
    public byte[] serialize() {
        byte[] message = new byte[size()];

        int offset = ACTIONS_COUNT_LENGTH;
        // The list size is narrowed to one byte for the count.
        putByte(message, 0, (byte) actions.size());

        for (ANCSNotificationAction action : actions) {
            byte[] actionBytes = action.serialize();
            putBytes(message, offset, actionBytes);

            offset += actionBytes.length;
        }

        return message;
    }

    @Override
    public int size() {
        // One count byte plus every action's own size, the same total serialize fills.
        int s = ACTIONS_COUNT_LENGTH;
        for (ANCSNotificationAction a : actions) {
            s += a.size();
        }

        return s;
    }
}
