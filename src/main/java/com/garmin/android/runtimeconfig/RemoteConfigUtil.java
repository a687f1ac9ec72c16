/*
 * Shared helpers for the package: logger naming with an "RC#" prefix, reading an Android XML
 * resource of key and value elements into a sorted map, lenient number parsing with a fallback
 * value, and pretty printing of JSON for display.
 */
package com.garmin.android.runtimeconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;

class RemoteConfigUtil {
    private static final Logger logger = RemoteConfigUtil.createLogger(RemoteConfigUtil.class.getSimpleName());

    public static Logger createLogger(final String name) {
        return LoggerFactory.getLogger("RC#" + name);
    }

    /**
     * Each key element pairs with the next value element, and the pair is stored once both are
     * seen and then reset. A later duplicate key overwrites an earlier one, and two keys in a row
     * before a value keep only the second. Any parse failure is logged and rethrown as
     * IllegalStateException.
     */
    public static Map<String, String> parseDefaultConfigAsMap(Context context, int defaultConfig) {
        Map<String, String> config = new HashMap<>();

        String currentKey = null;
        String currentValue = null;

        XmlResourceParser parser = context.getResources().getXml(defaultConfig);
        try {
    		while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
    			if (parser.getEventType() == XmlPullParser.START_TAG) {
    				String name = parser.getName();
    				if (name.equals("key")) {
    					// nextText leaves the parser on the END_TAG, so the next() call at the end
    					// of the loop steps past it.
    					currentKey = parser.nextText();
    				} else if (name.equals("value")) {
    					currentValue = parser.nextText();
				    }
                }
                
                if (currentKey != null && currentValue != null) {
                    config.put(currentKey, currentValue);
                    currentKey = null;
                    currentValue = null;
			    }
    			parser.next();
		    }
        } catch (Exception e) {
            logger.error("parseDefaultConfigAsMap", e);
            throw new IllegalStateException(e);
        } finally {
            // The resource parser is closed on both success and failure.
            parser.close();
        }
        
        // The TreeMap copy gives the returned map key order.
        return new TreeMap<>(config);
    }

    public static double parseDouble(final String key, final String value, final double defaultValue) {
        try {
            // requireNonNull sends a missing value through the same catch as bad text, so both log
            // a warning and return defaultValue.
            return Double.parseDouble(Objects.requireNonNull(value));
        } catch (Exception e) {
            logger.warn("failed to parse [" + key + ": " + value + "] as double");
        }
        return defaultValue;
    }
    public static long parseLong(final String key, final String value, final long defaultValue) {
        try {
            return Long.parseLong(Objects.requireNonNull(value));
        } catch (Exception e) {
            logger.warn("failed to parse [" + key + ": " + value + "] as long");
        }
        return defaultValue;
    }

    /**
     * Pretty formats a JSON string and returns it,
     * or returns the original string if it's not JSON data.
     * @param text a string of text to be formatted.
     * @return String
     */
    public static String prettyPrint(String text) {
        // Null or empty input returns "" instead of being parsed.
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        try {
            Object obj = new JSONTokener(text).nextValue();
            if (obj instanceof JSONObject) {
                JSONObject jo = (JSONObject) obj;
                // Objects and arrays are re-serialized with an indent of three spaces.
                return jo.toString(3);
            } else if (obj instanceof JSONArray) {
                JSONArray ja = (JSONArray) obj;
                return ja.toString(3);
            } else {
                // Scalars and unquoted text such as "hello" come back unchanged; text like "{abc"
                // fails and gets the error prefix instead.
                return text;
            }
        } catch (JSONException e) {
            return "!!! BAD JSON STRING !!!\n\n" + text;
        }
    }
}
