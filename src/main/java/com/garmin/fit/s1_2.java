package com.garmin.fit;

/**
 * The configuration the app sends a device over FIT: which data the device is to send or offer
 * (find my watch, move alert, live tracking, small and big GPS locations, and six more that its
 * only caller names by their setters alone). A stand-in for the device's protocol: the tree gives
 * neither its global number nor its field numbers, so the numbers here are this app's own
 * (global 65281, in FIT's manufacturer-specific range; fields 0 to 10 in the order below).
 */
public class s1_2 extends Mesg {
    public static final Mesg configurationMesg = new Mesg("configuration", 65281);

    static {
        String[] names = {"A", "B", "y", "C", "I", "D", "find_my_watch", "move_alert",
                "live_tracking", "small_gps_location", "big_gps_location"};
        for (int num = 0; num < names.length; num++) {
            configurationMesg.addField(new Field(names[num], num, Fit.BASE_TYPE_ENUM, 1.0, 0.0, "", false, Profile.Type.BOOL));
        }
    }

    public s1_2() {
        super(configurationMesg);
    }

    public void A(Bool value) {
        setFieldValue(0, 0, value);
    }

    public void B(Bool value) {
        setFieldValue(1, 0, value);
    }

    public void y(Bool value) {
        setFieldValue(2, 0, value);
    }

    public void C(Bool value) {
        setFieldValue(3, 0, value);
    }

    public void I(Bool value) {
        setFieldValue(4, 0, value);
    }

    public void D(Bool value) {
        setFieldValue(5, 0, value);
    }

    public void z(Bool value) {
        setFieldValue(6, 0, value);
    }

    public void F(Bool value) {
        setFieldValue(7, 0, value);
    }

    public void H(Bool value) {
        setFieldValue(8, 0, value);
    }

    public void G(Bool value) {
        setFieldValue(9, 0, value);
    }

    public void E(Bool value) {
        setFieldValue(10, 0, value);
    }
}
