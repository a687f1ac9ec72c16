/*
 * Builds and parses the Get App Attributes response: a command byte, a zero-terminated application
 * identifier, then one record per attribute made of a one-byte ID, a two-byte length and that many
 * value bytes. Parsing checks the command byte, reads the identifier, then scans past its
 * terminator and reads records until the array runs out. serialize() writes each length from
 * getValueLength() into an array sized by size(), which sums the same three fields, so changes to
 * one must be matched in the other.
 */
package com.garmin.android.ancs;

import com.garmin.android.gncs.settings.SmartNotificationsConfig;
import com.garmin.android.util.GNCSCoreUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ANCSGetAppAttributesResponse extends ANCSCommandMessage {

	public final String appIdentifier;

	public final List<ANCSAppAttribute> attributes;

	private static final int ATTRIBUTE_ID_LENGTH = 1;

	/**
	 * This two-byte length field comes right before each attribute's value bytes.
	 */
	private static final int ATTRIBUTE_MAX_LEN_LENGTH = 2;

	public ANCSGetAppAttributesResponse(String appIdentifier,
	                                    List<ANCSAppAttribute> attributes) {
		super(CommandID.GET_APP_ATTRIBUTES);

		this.appIdentifier = appIdentifier;
		this.attributes = Collections.unmodifiableList(attributes);
	}

	public ANCSGetAppAttributesResponse(byte[] bytes)
	        throws ANCSInvalidCommandException, ANCSInvalidFormatException,
	        ANCSInvalidParameterException {
		super(CommandID.GET_APP_ATTRIBUTES);

		byte commandId = getByte(bytes, 0);
		if (commandId != CommandID.GET_APP_ATTRIBUTES.id) {
			throw new ANCSInvalidCommandException(getByte(bytes, 0));
		}

		try {
			appIdentifier = getString(bytes, 1);
		} catch (Exception exception) {
			throw new ANCSInvalidFormatException(
			        "Failed to parse application identifier", exception);
		}
		// An identifier that parses but is empty is rejected.
		if (appIdentifier.isEmpty()) {
			throw new ANCSInvalidParameterException(
			        "Application identifier is empty");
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

	private static List<ANCSAppAttribute> parseAttributes(byte[] bytes) {
		int offset = 1;

		// Scroll to the end of the application identifier
		while (offset < bytes.length) {
			// The post-increment leaves offset on the byte after the terminator, which is the
			// first record's ID.
			if (getByte(bytes, offset++) == 0) {
				break;
			}
		}

		List<ANCSAppAttribute> attributes = new ArrayList<ANCSAppAttribute>();
		while (offset < bytes.length) {
			// Each pass consumes one record; an ID byte, a length of 3 and three value bytes move
			// offset by 1 + 2 + 3 = 6.
			AppAttributeID id = AppAttributeID.fromId(getByte(bytes, offset));
			offset += 1;
			short maxLength = getShort(bytes, offset);
			offset += 2;
			// The parsed length is used as the value length, and offset advances by the length of
			// the returned array rather than by maxLength.
			byte[] attributeValue = getBytes(bytes, offset, maxLength);
			offset += attributeValue.length;
			attributes.add(new ANCSAppAttribute(id, attributeValue));
		}

		return attributes;
	}

	@Override
	public void dump() {
		final StringBuilder buffer = new StringBuilder();
		buffer.append("ANCSGetAppAttributesResponse\n");
		buffer.append("    AppIdentifier: ").append(appIdentifier).append('\n');
		if (SmartNotificationsConfig.getInstance().isVerboseLoggingEnabled()) {
			buffer.append("    Attributes >>>\n");
			for (ANCSAppAttribute attribute : attributes) {
				buffer.append("        ID: ").append(attribute.appAttributeId)
				        .append('\n');
				buffer.append("        MaxLength: ")
				        .append(attribute.maxLength).append('\n');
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
		offset += putString(bytes, offset, appIdentifier); // Application
		                                                   // identifier
		for (ANCSAppAttribute attribute : attributes) {
			putByte(bytes, offset, attribute.appAttributeId.id); // Attribute ID
			// The length goes at offset + 1, just after the ID, before offset moves 3 bytes past
			// both fields to where the value begins.
			putShort(bytes, offset + 1,
			        (short) attribute.getValueLength()); // Attribute size
			offset += 3;
			putBytes(bytes, offset, attribute.getValue()); // Attribute value
			offset += attribute.getValueLength();
		}

		return bytes;
	}

	@Override
	public int size() {
		// For a 5-byte identifier and one attribute with a 4-byte value this totals 2 + 5 + 1 + 2
		// + 4 = 14.
		int size = 2; // Size of CommandID integer + null terminator
		size += appIdentifier.getBytes().length;
		for (ANCSAppAttribute attribute : attributes) {
			size += ATTRIBUTE_ID_LENGTH;
			size += ATTRIBUTE_MAX_LEN_LENGTH;
			size += attribute.getValueLength();
		}
		return size;
	}
}
