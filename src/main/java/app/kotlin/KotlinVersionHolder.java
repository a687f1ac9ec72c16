package app.kotlin;

public final class KotlinVersionHolder {
   public static final KotlinVersionHolder INSTANCE;

   static {
      KotlinVersionHolder instance = new KotlinVersionHolder();
      INSTANCE = instance;
   }

   /**
    * Returns a new VersionInfo on every call, always 1.9.20.
    */
   public static final VersionInfo currentVersion() {
      return new VersionInfo(1, 9, 20);
   }
}
