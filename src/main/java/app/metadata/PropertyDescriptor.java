package app.metadata;

public interface PropertyDescriptor extends Declaration {
   PropertyGetter getGetter();

   boolean isConst();

   boolean isLateinit();

   public interface PropertyGetter extends PropertyHolder, FunctionFlags {
   }

   /**
    * Links a getter back to the property that owns it.
    */
   public interface PropertyHolder {
      PropertyDescriptor getProperty();
   }
}
