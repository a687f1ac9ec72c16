package util;

public class SingleUseValue<T extends Object> {
    public final T value;
    /**
     * Starts false. Since take() returns null once consumed, a null value cannot be told apart
     * from an already consumed one.
     */
    public boolean consumed;

    public SingleUseValue(T value) {
        this.value = value;
    }

    // Returns the value on the first call and null on every later call.
    public final T take() {
        if (consumed) {
            return null;
        }

        consumed = true;
        return this.value;
    }

    /**
     * Reads the value without consuming it, so a later take() still returns it.
     */
    public final T getValue() {
        return this.value;
    }
}
