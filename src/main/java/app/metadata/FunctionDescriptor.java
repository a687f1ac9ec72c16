/*
 * Property descriptor whose function getter carries function flags and links back to its property.
 */
package app.metadata;

public interface FunctionDescriptor extends PropertyDescriptor {
   FunctionGetter getFunctionGetter();

   public interface FunctionGetter extends PropertyHolder, FunctionFlags {
   }
}
