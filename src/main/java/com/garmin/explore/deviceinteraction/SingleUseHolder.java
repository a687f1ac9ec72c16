package com.garmin.explore.deviceinteraction;

/**
 * The held value may itself be null, so a null from takeValue does not prove the holder was
 * consumed. consumed starts false and is never reset.
 */
public class SingleUseHolder<T> {
    public final T value;
    public boolean consumed;

    public SingleUseHolder(T value) {
        this.value = value;
    }

    /**
     * Peek at the held value without consuming the holder.
     *
     * @return the held value, whether or not it has been consumed
     * @see #takeValue()
     */
    public final T peekValue() {
        return value;
    }

    /**
     * Extract the held value from the holder and mark the holder as empty.
     * The first caller to invoke will receive the value.
     * All subsequent callers will receive null.
     *
     * @return value if it hasn't been consumed yet
     */
    public final T takeValue() {
        if (consumed) {
            return null;
        } else {
            consumed = true;
            return value;
        }
    }
}
