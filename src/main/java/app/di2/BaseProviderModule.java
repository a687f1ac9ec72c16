package app.di2;

public abstract class BaseProviderModule extends IconMenuItem {
    protected BaseProviderModule() {
        // The IconMenuItem superclass always receives null; subclasses cannot pass in their own
        // value.
        super(null);
    }
}
