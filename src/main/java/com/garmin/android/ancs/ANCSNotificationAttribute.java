/*
 * Adds an ANCS notification attribute id to the base attribute and refuses construction when a
 * text-bearing attribute gets an id argument that is not positive.
 */
package com.garmin.android.ancs;

/**
 * ANCS notification attribute.
 */
public class ANCSNotificationAttribute extends ANCSAttribute {
    public final ANCSMessageBase.NotificationAttributeID notificationAttributeId;

    public ANCSNotificationAttribute(ANCSMessageBase.NotificationAttributeID notificationAttributeId, int id,
                                     int length, int offset, byte[] object) {
        super(id, length, offset, object);

        // For TITLE, SUBTITLE, MESSAGE, PHONE_NUMBER and ACTIONS, an id of zero or below throws
        // IllegalArgumentException after the superclass constructor has run; every other attribute
        // accepts any id.
        switch (notificationAttributeId) {
            case TITLE:
            case SUBTITLE:
            case MESSAGE:
            case PHONE_NUMBER:
            case ACTIONS:
                if (id <= 0) {
                    throw new IllegalArgumentException();
                }
                break;
            default:
                break;
        }

        this.notificationAttributeId = notificationAttributeId;
    }
}
