/*
 * Wraps a value already in hand as an initialized kotlin.Lazy.
 */
package app.kotlin;

import kotlin.InitializedLazyImpl;
import kotlin.Lazy;

public abstract class LazyInitializer {
   public static <T> Lazy<T> lazyValue(T value) {
      return new InitializedLazyImpl(value);
   }
}
