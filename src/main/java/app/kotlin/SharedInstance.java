/*
 * Holds one eagerly created instance, published through INSTANCE at class load.
 */
package app.kotlin;

public final class SharedInstance {
   public static final SharedInstance INSTANCE;

   static {
      SharedInstance instance = new SharedInstance();
      INSTANCE = instance;
   }
}
