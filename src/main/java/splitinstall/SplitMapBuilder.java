/*
 * Accumulates a two-level map, which build() then turns into a LanguageSplitMap.
 */
package splitinstall;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class SplitMapBuilder {

    public final Map splits;

    public SplitMapBuilder() {
        this.splits = new HashMap();
    }

    /**
     * The outer key is the second argument and the inner key is the first. For example,
     * put2("feature", "fr", "feature.config.fr") gives {fr: {feature: feature.config.fr}}. A
     * repeated name under the same key overwrites the earlier value.
     */
    public final SplitMapBuilder put2(String name, String key, String value) {
        if (!this.splits.containsKey(key)) {
            this.splits.put(key, new HashMap());
        }
        ((Map) this.splits.get(key)).put(name, value);
        return this;
    }

    public final LanguageSplitMap build() {
        // Each inner map is copied and wrapped as unmodifiable, so later put2 calls on the builder
        // do not change a map that is already built.
        Map<String, Map<String, String>> immutableData = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) this.splits.entrySet()) {
            immutableData.put(
                    (String) entry.getKey(),
                    Collections.unmodifiableMap(new HashMap((Map) entry.getValue()))
            );
        }
        return new LanguageSplitMap(Collections.unmodifiableMap(immutableData));
    }
}
