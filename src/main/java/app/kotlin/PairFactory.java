/*
 * Builds a kotlin.Pair from a key and value, in that order.
 */
package app.kotlin;

import kotlin.Pair;

public abstract class PairFactory {
   public static final <K, V> Pair<K, V> pairOf(K key, V value) {
      return new Pair(key, value);
   }
}
