package app.metadata;

/**
 * Adds a name, a descriptor name and a matches test over any object.
 */
public interface Named extends Owned, Annotated, Typed {
   String getName();

   boolean matches(Object value);

   String getDescriptorName();
}
