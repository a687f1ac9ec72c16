/*
 * Kotlin callable that describes a property by its getter and its const and lateinit flags; the
 * nested types let a getter refer back to its property.
 */
package app.metadata;

import kotlin.reflect.KCallable;

public interface PropertyDescriptor extends KCallable {
   PropertyGetter getGetter();

   boolean isConst();

   boolean isLateinit();

   public interface PropertyGetter extends PropertyHolder, FunctionFlags {
   }

   public interface PropertyHolder {
      PropertyDescriptor getProperty();
   }
}
