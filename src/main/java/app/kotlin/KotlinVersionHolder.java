package app.kotlin;

public final class KotlinVersionHolder {
   public static final KotlinVersionHolder INSTANCE;

   static {
      KotlinVersionHolder instance = new KotlinVersionHolder();
      INSTANCE = instance;
   }

   /**
    * Returns a new KotlinVersion on every call, always 1.9.20.
    */
   public static final kotlin.KotlinVersion currentVersion() {
      return new kotlin.KotlinVersion(1, 9, 20);
   }
}
