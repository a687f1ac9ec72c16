/*
 * Serves configuration values from an XML resource that is parsed once into a map at construction,
 * with no network access. The Editor gives the manager a new instance built from the stored
 * context and resource id. Fetching only logs the map and notifies observers, so listeners react
 * as they would after a remote fetch. The typed getters parse the stored string on each call.
 */
package com.garmin.android.runtimeconfig;

import android.content.Context;
import android.util.Pair;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;

import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;

/**
 * Class uses the predefined default xml file to simulate the remote
 * configuration behavior.
 */
public class LocalXmlRemoteConfiguration extends RemoteConfiguration {
    private static final Logger logger = RemoteConfigUtil.createLogger("LocalXmlRemoteConfig");

    /**
     * Sorted by key, because parseDefaultConfigAsMap returns a TreeMap, so getConfiguration and
     * getConfigurationPairs list entries in key order; it is never reassigned after construction.
     */
    private final Map<String, String> mDefaultConfigMap;

    public static class Editor extends RemoteConfigManager.AbstractEditor {
        private final Context context;
        private final int defaultConfig;

        public Editor(Context context, int defaultConfig) {
            this.context = context;
            this.defaultConfig = defaultConfig;
        }

        @Override
        public RemoteConfigManager.Provider getProvider() {
            return RemoteConfigManager.Provider.Local;
        }

        @Override
        public RemoteConfiguration getRemoteConfig() {
            // A null access tag is passed; the public constructor ignores the tag in any case.
            return new LocalXmlRemoteConfiguration(context, defaultConfig, null);
        }
    }

    public LocalXmlRemoteConfiguration(Context context, int defaultConfig, RemoteConfigAccessTag accessTag) {
        // The access tag is dropped; only the context and resource id shape the instance.
        this(context, defaultConfig);
    }

    private LocalXmlRemoteConfiguration(Context context, int defaultConfig) {
        mDefaultConfigMap = RemoteConfigUtil.parseDefaultConfigAsMap(context, defaultConfig);
    }

    @Override
    public void fetchConfig() {
        dump();
        // Observable notifies only while its changed flag is set and then clears it, so without
        // setChanged the notifyObservers call would reach no one.
        setChanged();
        notifyObservers();
    }

    @Override
    public boolean getBoolean(String key) {
        String value = mDefaultConfigMap.get(key);
        // parseBoolean is true only for "true" in any letter case; a missing key gives null and so
        // false.
        return Boolean.parseBoolean(value);
    }

    @Override
    public String getConfiguration() {
        try {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : mDefaultConfigMap.entrySet()) {
                // Each entry becomes one "key: value" line ending in CRLF; an empty map gives "".
                sb.append(e.getKey())
                        .append(": ")
                        .append(e.getValue())
                        .append("\r\n");
            }
            return sb.toString();
        } catch (Exception e) {
            logger.error("getConfiguration", e);
            return "";
        }
    }

    @Override
    public Pair<String, String>[] getConfigurationPairs(boolean prettyPrint) {
        try {
            // Sized to the map and filled in its iteration order; with prettyPrint, an empty or
            // null value becomes "".
            Pair<String, String>[] params = new Pair[mDefaultConfigMap.size()];
            int index = 0;
            Iterator<Map.Entry<String, String>> iter = mDefaultConfigMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> e = iter.next();
                String v = prettyPrint ? RemoteConfigUtil.prettyPrint(e.getValue()) : e.getValue();
                params[index] = Pair.create(e.getKey(), v);
                index++;
            }
            return params;
        } catch (Exception e) {
            logger.error("getConfigurationPairs", e);
            return null;
        }
    }

    @Override
    public double getDouble(String key) {
        String value = mDefaultConfigMap.get(key);
        // A missing or unparsable value gives 0, e.g. "1.5" gives 1.5 while "abc" logs a warning
        // and gives 0.
        return RemoteConfigUtil.parseDouble(key, value, 0);
    }

    @Override
    public FirebaseRemoteConfigInfo getInfo() {
        // A local source has no fetch state, so callers receive null here.
        return null;
    }

    @Override
    public long getLong(String key) {
        String value = mDefaultConfigMap.get(key);
        return RemoteConfigUtil.parseLong(key, value, 0);
    }

    @Override
    public String getString(String key) {
        // A missing key returns null, unlike the numeric getters, which return 0.
        return mDefaultConfigMap.get(key);
    }
}
