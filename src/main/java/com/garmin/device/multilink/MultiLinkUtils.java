/*
 * Holds the Multi-Link GATT service UUID shared by the package and builds log tags that identify
 * the class, the instance and the device.
 */
package com.garmin.device.multilink;

import java.util.UUID;

public abstract class MultiLinkUtils {
	public static final UUID MULTILINK_SERVICE_UUID = UUID.fromString("6A4E2800-667B-11E3-949A-0800200C9A66");

	public static final UUID MULTILINK_CHARACTERISTIC_UUID = UUID.fromString("6A4E2803-667B-11E3-949A-0800200C9A66");

	public static String buildLogTag(String className, Object instance, String detail) {
		StringBuilder builder = new StringBuilder();
		builder.append("ML#").append(className);

		// A null instance leaves out the hex hash, giving "ML#Name [detail]"; a null or empty
		// detail leaves out the bracket.
		if (instance != null) {
			builder.append("@").append(Long.toHexString(instance.hashCode()));
		}

		if (detail != null && !detail.isEmpty()) {
			builder.append(" [").append(detail).append("]");
		}

		return builder.toString();
	}
}
