/*
 * Builds and parses the Get App Attributes command: a one-byte command ID, a zero-terminated
 * application identifier, then one byte per requested attribute ID. One constructor wraps values
 * the caller supplies; the other parses a received array by checking the command byte, reading the
 * identifier, and then scanning past the identifier's zero terminator to collect the attribute
 * IDs. serialize() fills an array sized by size(), so both methods must agree on this layout.
 */
package com.garmin.android.ancs;

import com.garmin.android.gncs.settings.SmartNotificationsConfig;
import com.garmin.android.util.GNCSCoreUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ANCSGetAppAttributesRequest extends ANCSCommandMessage {

	public final String appIdentifier;

	public final List<ANCSAppAttribute> attributes;

	/**
	 * Each requested attribute takes only its one-byte ID; unlike the response, no length or value
	 * follows it.
	 */
	private static final int ATTRIBUTE_ID_LENGTH = 1;

	public ANCSGetAppAttributesRequest(String appIdentifier,
	                                   List<ANCSAppAttribute> attributes) {
		super(CommandID.GET_APP_ATTRIBUTES);

		this.appIdentifier = appIdentifier;
		// Collections.unmodifiableList gives a read-only view, so later changes to the caller's
		// list still show through this field.
		this.attributes = Collections.unmodifiableList(attributes);
	}

	public ANCSGetAppAttributesRequest(byte[] bytes)
	        throws ANCSInvalidCommandException, ANCSInvalidFormatException,
	        ANCSInvalidParameterException {
		super(CommandID.GET_APP_ATTRIBUTES);

		byte commandId = getByte(bytes, 0);
		if (commandId != CommandID.GET_APP_ATTRIBUTES.id) {
			throw new ANCSInvalidCommandException(getByte(bytes, 0));
		}

		try {
			// The identifier starts at offset 1, right after the command byte.
			appIdentifier = getString(bytes, 1);
		} catch (Exception exception) {
			throw new ANCSInvalidFormatException(
			        "Failed to parse application identifier", exception);
		}
		// A parse that succeeds but yields an empty identifier is still rejected.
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
		// The identifier is scanned again here rather than reusing getString's result; if there is
		// no zero byte, the loop runs to the end, the list stays empty and the constructor rejects
		// it.
		int offset = 1;

		// Scroll to the end of the application identifier
		while (offset < bytes.length) {
			// offset++ runs before the test, so the loop stops one past the zero; for bytes {1,
			// 'a', 'b', 0, 5} it stops at offset 4, the first attribute ID.
			if (getByte(bytes, offset++) == 0) {
				break;
			}
		}

		List<ANCSAppAttribute> attributes = new ArrayList<ANCSAppAttribute>();
		while (offset < bytes.length) {
			AppAttributeID id = AppAttributeID.fromId(getByte(bytes, offset));

			// Advance the offset to which ever comes first: the number of bytes
			// for the length field, or the end of the byte array
			offset += Math.min(ATTRIBUTE_ID_LENGTH, bytes.length - offset);

			attributes.add(new ANCSAppAttribute(id));
		}

		return attributes;
	}

	@Override
	public void dump() {
		final StringBuilder buffer = new StringBuilder();
		buffer.append("ANCSGetAppAttributesRequest\n");
		buffer.append("    AppIdentifier: ").append(appIdentifier).append('\n');
		// Per-attribute lines are added only when verbose logging is on.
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
		putByte(bytes, offset, commandId.id);
		offset += 1;
		// offset moves by the count putString returns, which lands it on the first attribute slot.
		offset += putString(bytes, offset, appIdentifier);
		for (ANCSAppAttribute ancsAppAttribute : attributes) {
			putByte(bytes, offset, ancsAppAttribute.appAttributeId.id);
			offset += 1;
		}

		return bytes;
	}

	@Override
	public int size() {
		// For a 5-byte identifier and two attributes this gives 2 + 5 + 2 = 9 bytes; the
		// identifier length comes from String.getBytes() in the platform default charset.
		int base = 2; // Size of CommandID integer + null terminator
		int appIdentifierLength = appIdentifier.getBytes().length;
		int attributesLength = attributes.size();
		return base + appIdentifierLength + attributesLength;
	}
}
