package app.kotlin;

/**
 * Delegates both helpers to Kotlin's ExceptionsKt so callers can reach them through this
 * type.
 */
public abstract class ThrowableUtils {
   public static void addSuppressed(Throwable $this$addSuppressed, Throwable exception) {
      kotlin.ExceptionsKt.addSuppressed($this$addSuppressed, exception);
   }

   public static String stackTraceText(Throwable $this$stackTraceText) {
      return kotlin.ExceptionsKt.stackTraceToString($this$stackTraceText);
   }
}
