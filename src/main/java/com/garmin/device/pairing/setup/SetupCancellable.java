package com.garmin.device.pairing.setup;

/**
 * A setup sequence, which is started by calling {@link #execute()} and can be stopped by calling
 * {@link #cancel(boolean)}.
 */
public interface SetupCancellable {

    /**
     * Starts the setup.
     */
    void execute() throws IllegalAccessException;

    /**
     * Abandons the setup sequence.
     *
     * @param mayInterruptIfRunning - whether a running setup may be interrupted.
     */
    @SuppressWarnings("SameParameterValue")
    public void cancel(boolean mayInterruptIfRunning);

    /**
     * Helper for calling cancel with defaulted arguments. It holds no state and only forwards to
     * the target.
     */
    abstract class CancellableDefaults {

        /**
         * Calls {@link #cancel(boolean)}, using true for mayInterruptIfRunning when bit 0 of the mask is set.
         */
        @SuppressWarnings("squid:S1172")
        public static void cancelWithDefaults(final SetupCancellable target, boolean mayInterruptIfRunning,
                                              final int mask, final Object handler) {
            // A non-null handler always throws, before the target is touched.
            if(handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: cancel");
            }
            // Bit 0 of the mask forces true. For example, mask 1 or 3 gives true, while mask 0 or
            // 2 keeps the caller's value.
            if((mask & 0x1) != 0) {
                mayInterruptIfRunning = true;
            }
            target.cancel(mayInterruptIfRunning);
        }
    }
}
