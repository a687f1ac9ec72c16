package app.metadata;

import java.util.List;

public interface TypeDescriptor extends Annotated {
   Typed getType();

   boolean isNullable();

   /**
    * Raw List. The element type is not declared, so callers must cast.
    */
   List getArguments();
}
