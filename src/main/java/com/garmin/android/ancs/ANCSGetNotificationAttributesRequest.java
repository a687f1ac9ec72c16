/*
 * Builds and parses the Get Notification Attributes command: a command byte, a four-byte
 * notification ID, then attribute records whose width depends on the ID. TITLE, SUBTITLE, MESSAGE,
 * PHONE_NUMBER and CONVERSATION_ID carry a two-byte max length; ACTIONS carries three one-byte
 * fields (max length, max actions, action flags); any other ID is the bare ID byte.
 * parseAttributes, serialize and size repeat the same switch, and dump repeats the ID checks, so a
 * new attribute ID must be handled in all four to keep the parsed, written, counted and logged
 * layouts in step.
 */
package com.garmin.android.ancs;

import com.garmin.android.gncs.settings.SmartNotificationsConfig;
import com.garmin.android.util.GNCSCoreUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ANCSGetNotificationAttributesRequest extends ANCSCommandMessage {

	/**
	 * Stored as a long but written after an (int) cast, so only its low 32 bits reach the wire.
	 */
	public final long notificationId;

	public final List<ANCSNotificationAttribute> attributes;

	private static final int NOTIFICATION_ID_LENGTH = 4;

	private static final int ATTRIBUTE_ID_LENGTH = 1;

	private static final int ATTRIBUTE_MAX_LEN_LENGTH = 2;

	public ANCSGetNotificationAttributesRequest(long notificationId,
	                                            List<ANCSNotificationAttribute> attributes) {
		super(CommandID.GET_NOTIFICATION_ATTRIBUTES);

		this.notificationId = notificationId;
		this.attributes = Collections.unmodifiableList(attributes);
	}

	public ANCSGetNotificationAttributesRequest(byte[] bytes)
	        throws ANCSInvalidCommandException, ANCSInvalidFormatException,
	        ANCSInvalidParameterException {
		super(CommandID.GET_NOTIFICATION_ATTRIBUTES);

		byte commandId = getByte(bytes, 0);
		if (commandId != CommandID.GET_NOTIFICATION_ATTRIBUTES.id) {
			throw new ANCSInvalidCommandException(getByte(bytes, 0));
		}

		try {
			// The four ID bytes at offsets 1 to 4 are read with getInt and widened into the long
			// field.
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
		// A message that holds only a command byte and an ID yields no records and is rejected
		// here.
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
			short maxLength;
			byte maxActions;
			byte actionFlags;
			// The ID picks how many parameter bytes follow: 2 for text attributes, 3 for ACTIONS
			// and 0 otherwise.
			switch (id) {
				case TITLE: // Fall through
				case SUBTITLE: // Fall through
				case MESSAGE: // Fall through
				case PHONE_NUMBER: // Fall through
				case CONVERSATION_ID:
					maxLength = getShort(bytes, offset);
					offset += 2; // Attribute max length length
					maxActions = 0;
					actionFlags = 0;
					break;

				case ACTIONS:
					// For ACTIONS the max length is a single byte, unlike the two-byte field of
					// the text attributes.
					maxLength = getByte(bytes, offset);
					offset += 1; // Attribute max length length
					maxActions = getByte(bytes, offset);
					offset += 1; // Attribute max actions length
					actionFlags = getByte(bytes, offset);
					offset += 1; // Attribute action flags length
					break;

				// Unrecognised IDs have no parameters, so offset moves only past the ID byte and
				// the fields are set to zero.
				default:
					maxLength = 0;
					maxActions = 0;
					actionFlags = 0;
					break;
			}

			// The value is null because request records carry only parameters, not attribute
			// values.
			attributes.add(new ANCSNotificationAttribute(id, maxLength,
			        maxActions, actionFlags, null));
		}

		return attributes;
	}

	@Override
	public void dump() {
		final StringBuilder buffer = new StringBuilder();
		buffer.append("ANCSGetNotificationAttributesRequest\n");
		buffer.append("    NotificationId: ").append(notificationId)
		        .append('\n');
		if (SmartNotificationsConfig.getInstance().isVerboseLoggingEnabled()) {
			buffer.append("    Attributes >>>\n");
			for (ANCSNotificationAttribute attribute : attributes) {
				buffer.append("        ID: ")
				        .append(attribute.notificationAttributeId)
				        .append('\n');
				NotificationAttributeID attributeId = attribute.notificationAttributeId;
				// MaxLength is printed for exactly the IDs whose records contain a max-length
				// field.
				if (attributeId == NotificationAttributeID.TITLE
				        || attributeId == NotificationAttributeID.SUBTITLE
				        || attributeId == NotificationAttributeID.MESSAGE
				        || attributeId == NotificationAttributeID.PHONE_NUMBER
				        || attributeId == NotificationAttributeID.CONVERSATION_ID
				        || attributeId == NotificationAttributeID.ACTIONS) {
					buffer.append("        MaxLength: ")
					        .append(attribute.maxLength).append('\n');
				}
				if (attribute.notificationAttributeId == NotificationAttributeID.ACTIONS) {
					buffer.append("        MaxActions: ")
					        .append(attribute.maxActions).append('\n');
					buffer.append("        ActionFlags: ")
					        .append(attribute.actionFlags).append('\n');
				}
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
			offset += 1;
			switch (attribute.notificationAttributeId) {
				case TITLE: // Fall through
				case SUBTITLE: // Fall through
				case MESSAGE: // Fall through
				case PHONE_NUMBER: // Fall through
				case CONVERSATION_ID:
					// The (short) and (byte) casts keep only the low bits that fit each field's
					// width on the wire.
					putShort(bytes, offset, (short) attribute.maxLength); // Attribute max length
					offset += 2;
					break;

				case ACTIONS:
					putByte(bytes, offset, (byte) attribute.maxLength); // Attribute max length
					offset += 1;
					putByte(bytes, offset, (byte) attribute.maxActions); // Attribute max actions
					offset += 1;
					putByte(bytes, offset, (byte) attribute.actionFlags); // Attribute action flags
					offset += 1;
					break;

				default:
					break;
			}
		}

		return bytes;
	}

	@Override
	public int size() {
		// For TITLE, ACTIONS and one unrecognised ID this gives 1 + 4 + (1 + 2) + (1 + 3) + 1 = 13
		// bytes, the same widths that serialize writes.
		int size = 1; // Size of CommandID integer
		size += NOTIFICATION_ID_LENGTH;
		for (ANCSNotificationAttribute attribute : attributes) {
			size += ATTRIBUTE_ID_LENGTH;
			switch (attribute.notificationAttributeId) {
				case TITLE: // Fall through
				case SUBTITLE: // Fall through
				case MESSAGE: // Fall through
				case PHONE_NUMBER: // Fall through
				case CONVERSATION_ID:
					size += ATTRIBUTE_MAX_LEN_LENGTH;
					break;

				case ACTIONS:
					// 1 byte MaxLength, 1 byte MaxActions, 1 byte ActionFlags
					size += 3;
					break;

				default:
					break;
			}
		}
		return size;
	}
}
