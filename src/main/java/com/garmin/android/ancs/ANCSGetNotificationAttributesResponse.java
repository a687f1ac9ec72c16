/*
 * Builds and parses the Get Notification Attributes response: a command byte, a four-byte
 * notification ID, then one record per attribute made of a one-byte ID, a two-byte length and that
 * many value bytes. Parsing treats the length as unsigned, keeps the value null when the length is
 * zero, and stores the length in the attribute. dump, serialize and size pass getValue or
 * getValueLength a flag that is true for every ID except ACTIONS. serialize writes
 * getValue(flag).length into space reserved from getValueLength(flag), so the two calls must
 * agree.
 */
package com.garmin.android.ancs;

import com.garmin.android.gncs.SmartNotificationsUtil;
import com.garmin.android.gncs.settings.SmartNotificationsConfig;
import com.garmin.android.util.GNCSCoreUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ANCSGetNotificationAttributesResponse extends ANCSCommandMessage {

	public final long notificationId;

	public final List<ANCSNotificationAttribute> attributes;

	private static final int NOTIFICATION_ID_LENGTH = 4;

	private static final int ATTRIBUTE_ID_LENGTH = 1;

	private static final int ATTRIBUTE_MAX_LEN_LENGTH = 2;

	public ANCSGetNotificationAttributesResponse(long notificationId,
	                                             List<ANCSNotificationAttribute> attributes) {
		super(CommandID.GET_NOTIFICATION_ATTRIBUTES);

		this.notificationId = notificationId;
		this.attributes = Collections.unmodifiableList(attributes);
	}

	public ANCSGetNotificationAttributesResponse(byte[] bytes)
	        throws ANCSInvalidCommandException, ANCSInvalidFormatException,
	        ANCSInvalidParameterException {
		super(CommandID.GET_NOTIFICATION_ATTRIBUTES);

		byte commandId = getByte(bytes, 0);
		if (commandId != CommandID.GET_NOTIFICATION_ATTRIBUTES.id) {
			throw new ANCSInvalidCommandException(getByte(bytes, 0));
		}

		try {
			// Offsets 1 to 4 hold the ID, read with getInt into the long field.
			notificationId = getInt(bytes, 1);
		} catch (Exception exception) {
			throw new ANCSInvalidFormatException(
			        "Failed to parse notification ID", exception);
		}

		try {
			attributes = Collections.unmodifiableList(parseAttributes(bytes));
		} catch (Exception exception) {
			throw new ANCSInvalidFormatException("Failed to parse attributes",
			        exception);
		}
		if (attributes.isEmpty()) {
			throw new ANCSInvalidParameterException("No attributes specified");
		}
	}

	private static List<ANCSNotificationAttribute> parseAttributes(byte[] bytes) {
		int offset = 5; // Start after command ID and notification ID

		List<ANCSNotificationAttribute> attributes = new ArrayList<ANCSNotificationAttribute>();
		while (offset < bytes.length) {
			NotificationAttributeID id = NotificationAttributeID
			        .fromId(getByte(bytes, offset));
			offset += 1; // Attribute ID length
			// The length is read as a signed short; masking with 0xFFFF turns a stored -1 into
			// 65535, so lengths above 32767 are read as unsigned.
			short actualLength = getShort(bytes, offset);
			offset += 2; // Attribute actual length length
			byte[] value = null;
			// Zero-length records read no bytes and leave value null.
			if (actualLength != 0) {
				value = getBytes(bytes, offset, actualLength & 0xFFFF);
			}
			// offset moves by the unsigned length, which is 0 for empty records, so it lands on
			// the next record's ID.
			offset += actualLength & 0xFFFF;

			// An empty text attribute falls back to a length of 50
			if (actualLength == 0 && (id == NotificationAttributeID.TITLE
			        || id == NotificationAttributeID.SUBTITLE
			        || id == NotificationAttributeID.CONVERSATION_ID
			        || id == NotificationAttributeID.MESSAGE
			        || id == NotificationAttributeID.PHONE_NUMBER)) {
				// The fallback changes only the stored length; the value stays null.
				actualLength = 50;
			}

			// Response records carry no max actions or action flags, so both are passed as zero.
			attributes.add(new ANCSNotificationAttribute(id, actualLength, 0, 0,
			        value));
		}

		return attributes;
	}

	@Override
	public void dump() {
		final StringBuilder buffer = new StringBuilder();
		buffer.append("ANCSGetNotificationAttributesResponse\n");
		buffer.append("    NotificationId: ").append(notificationId)
		        .append('\n');
		if (SmartNotificationsConfig.getInstance().isVerboseLoggingEnabled()) {
			buffer.append("    Attributes >>>\n");
			for (ANCSNotificationAttribute attribute : attributes) {
				buffer.append("        ID: ")
				        .append(attribute.notificationAttributeId)
				        .append('\n');
				// The flag passed to getValue is true for every ID except ACTIONS.
				byte[] trimmedValue = attribute.getValue(attribute.notificationAttributeId != NotificationAttributeID.ACTIONS);
				buffer.append("        Value: ")
				        .append(SmartNotificationsUtil.obfuscatePayloadIfNeeded(trimmedValue))
				        .append('\n');
			}
		}
		GNCSCoreUtil.tracelog(buffer.toString());
	}

	@Override
	public byte[] serialize() {
		byte[] bytes = new byte[size()];

		int offset = 0;
		putByte(bytes, offset, commandId.id); // Command
		offset += 1;
		putInt(bytes, offset, (int) notificationId);
		offset += NOTIFICATION_ID_LENGTH;
		for (ANCSNotificationAttribute attribute : attributes) {
			putByte(bytes, offset,
			        attribute.notificationAttributeId.id); // Attribute ID
			byte[] trimmedValue = attribute.getValue(attribute.notificationAttributeId != NotificationAttributeID.ACTIONS);
			// The length field holds the length of the array actually written next, cast to short,
			// so a reader must mask it as the parser does for values over 32767.
			putShort(bytes, offset + 1, (short) trimmedValue.length); // Attribute actual length
			offset += 3;
			putBytes(bytes, offset, trimmedValue);
			offset += trimmedValue.length;
		}

		return bytes;
	}

	@Override
	public int size() {
		int size = 1; // Size of CommandID integer
		size += NOTIFICATION_ID_LENGTH;
		for (ANCSNotificationAttribute attribute : attributes) {
			size += ATTRIBUTE_ID_LENGTH;
			size += ATTRIBUTE_MAX_LEN_LENGTH;
			// For one TITLE attribute whose getValueLength(true) is 5, the total is 1 + 4 + 1 + 2
			// + 5 = 13 bytes.
			boolean shouldTrim = attribute.notificationAttributeId != NotificationAttributeID.ACTIONS;
			size += attribute.getValueLength(shouldTrim);
		}

		return size;
	}
}
