package app.kotlin;

/**
 * Delegates both helpers to AssetLabelDistanceFormatter so callers can reach them through this
 * type.
 */
public abstract class ThrowableUtils extends AssetLabelDistanceFormatter {
   public static void addSuppressed(Throwable $this$addSuppressed, Throwable exception) {
      AssetLabelDistanceFormatter.addSuppressed($this$addSuppressed, exception);
   }

   public static String stackTraceText(Throwable $this$stackTraceText) {
      return AssetLabelDistanceFormatter.stackTraceText($this$stackTraceText);
   }
}
