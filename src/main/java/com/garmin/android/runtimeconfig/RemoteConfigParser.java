package com.garmin.android.runtimeconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;

public class RemoteConfigParser {
    private static final Logger logger = RemoteConfigUtil.createLogger(RemoteConfigParser.class.getSimpleName());

    private static final String KEY_PARAMETERS = "parameters";
    private static final String KEY_DEFAULT_VALUE = "defaultValue";
    private static final String KEY_CONDITIONAL_VALUES = "conditionalValues";
    private static final String KEY_VALUE = "value";

    /**
     * Order matters: a condition later in the list beats an earlier one when a parameter has
     * values for both.
     */
    private ArrayList<String> mConditions = new ArrayList<>();

    public RemoteConfigParser() {
        this(null);
    }

    public RemoteConfigParser(List<String> conditions) {
        // optional: conditional parameter values
        if (conditions != null) {
            mConditions.addAll(conditions);
        }
    }

    // try to do some parsing for a parameter that contains Default Values and Conditional Values,
    // in which case both value are saved separately but as a single JSON string in the backend.

    // for Default Value (no condition defined on UI for that value).
    // e.g., "defaultValue":{"value":"r"}

    // for Conditional Value (a condition is defined on UI for this value).
    // e.g., "conditionalValues":{"US":{"value":"yes"},"Australia":{"value":"yellow"}}
    private String parseRemoteConfigValue(JSONObject paramValJSON) {
        JSONObject targetValue = paramValJSON.optJSONObject(KEY_DEFAULT_VALUE);
        JSONObject conditionalValue = null;

        // parse any conditional values defined for a specific keyword
        if (mConditions.size() > 0) {
            JSONObject condVals = paramValJSON.optJSONObject(KEY_CONDITIONAL_VALUES);
            if (condVals != null) {
                int posKeyword, lastPos = -1;
                String key;
                Iterator<String> it = condVals.keys();
                while (it.hasNext()) {
                    key = it.next();
                    // Example: conditions [US, Australia] with values for both picks Australia, at
                    // position 1 over 0. Names not in the list give -1 and never win; a duplicate
                    // counts at its last position.
                    posKeyword = mConditions.lastIndexOf(key); // use the position as the sort key
                    if (posKeyword > lastPos) {
                        conditionalValue = condVals.optJSONObject(key);
                        lastPos = posKeyword;
                    }
                }
            }
        }

        // fall back to the default value when no conditional value applies
        if (conditionalValue != null) {
            targetValue = conditionalValue;
        }

        // With neither a default nor a matching condition, or with no "value" field, the result is
        // an empty string.
        return targetValue != null ? targetValue.optString(KEY_VALUE) : "";
    }

    /**
     * Returns null, not a partial map, if the JSON is malformed, lacks "parameters", or has a
     * parameter that is not an object.
     */
    public Map<String, String> parse(String s) {
        Map<String, String> m = new HashMap<>();

        try {
            JSONObject jsonRoot = new JSONObject(s);

            // The parameters field holds the config data.
            JSONObject parameters = jsonRoot.getJSONObject(KEY_PARAMETERS);
            Iterator<String> keyIt = parameters.keys();
            String key;
            while (keyIt.hasNext()) {
                key = keyIt.next();
                m.put(key, parseRemoteConfigValue(parameters.getJSONObject(key)));
            }
        } catch (JSONException e) {
            logger.error("parse", e);
            return null;
        }

        return m;
    }
}
