package app.kotlin;

import kotlin.InitializedLazyImpl;

public abstract class LazyInitializer extends kotlin.b_2 {
   /**
    * The value is held as already initialized, so no initializer ever runs.
    */
   public static <T> LazyValue<T> lazyValue(T value) {
      return new InitializedLazyImpl(value);
   }
}
