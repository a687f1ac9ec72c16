package com.garmin.explore.database.inreach.messages.tables;

/**
 * A preset message stored for one device: its id, recipients, text and service flags (the
 * members of {@link MessageEntity2}, the same stored message view).
 */
public interface PresetMessage extends MessageEntity2 {
}
