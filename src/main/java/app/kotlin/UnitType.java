/*
 * Singleton exposed as INSTANCE whose toString always yields the text kotlin.Unit.
 */
package app.kotlin;

public final class UnitType {
   public static final UnitType INSTANCE;

   static {
      UnitType instance = new UnitType();
      INSTANCE = instance;
   }

   @Override
   public String toString() {
      return "kotlin.Unit";
   }
}
