/*
 * Holds a two-level map built by SplitMapBuilder and answers which inner values apply for a given
 * collection of inner keys.
 */
package splitinstall;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class LanguageSplitMap {
  public final Map splits;

  public LanguageSplitMap(Map splits2) {
    this.splits = splits2;
  }

  /**
   * For every outer key, collects the inner values whose inner key is in the collection. For
   * example, {fr: {feature: feature.config.fr}} with ["feature"] gives {fr: {feature.config.fr}},
   * and with [] gives {fr: {}}. The returned outer map is a mutable HashMap.
   */
  public final Map filterByLanguages(Collection collection) {
    Map hashMap = new HashMap();
    for (String str : (Set<String>) this.splits.keySet()) {
      Set<String> emptySet;
      if (!this.splits.containsKey(str)) {
        emptySet = Collections.emptySet();
      } else {
        HashSet hashSet = new HashSet();
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.splits.get(
            str)).entrySet()) {
          if (collection.contains(entry.getKey())) {
            hashSet.add((String) entry.getValue());
          }
        }
        emptySet = Collections.unmodifiableSet(hashSet);
      }
      hashMap.put(str, emptySet);
    }
    return hashMap;
  }
}
