package com.garmin.fit;

/**
 * Makes messages.
 */
public final class Factory {
    private Factory() {
    }

    /**
     * A copy of [mesg] of its own class, made by that class's constructor from a Mesg (the
     * message classes have one), so an event message's copy is still one and changes on its own.
     * A class without one fails with a FitRuntimeException.
     */
    public static Mesg createMesg(Mesg mesg) {
        try {
            return mesg.getClass().getConstructor(Mesg.class).newInstance(mesg);
        } catch (ReflectiveOperationException e) {
            throw new FitRuntimeException(e);
        }
    }
}
