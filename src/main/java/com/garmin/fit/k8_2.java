/*
 * Builds the shared template for message 293, which records wallet and payment activity. It holds
 * a timestamp, several enum state fields, card counts, two time values and two card lists. The
 * static block runs once, on class load, and the constructor only wraps an already decoded
 * message.
 */
package com.garmin.fit;

public class k8_2 extends Mesg {
    public static final Mesg g = new Mesg("payment_user_behavior", 293);

    static {
        g.addField(new Field("timestamp", 253, 134, 1.0d, 0.0d, "", false, Profile.Type.DATE_TIME));
        // Base type 140 is the unsigned 32-bit variant in which zero, not all ones, marks an
        // invalid value, which matches the UINT32Z profile type.
        g.addField(new Field("payment_event", 0, 140, 1.0d, 0.0d, "", false, Profile.Type.UINT32Z));
        g.addField(new Field("payment_popup", 1, 0, 1.0d, 0.0d, "", false, Profile.Type.PAYMENT_POPUP));
        g.addField(new Field("wallet_status", 2, 0, 1.0d, 0.0d, "", false, Profile.Type.WALLET_STATUS));
        g.addField(new Field("payment_entry_point", 3, 0, 1.0d, 0.0d, "", false, Profile.Type.PAYMENT_ENTRY_POINT));
        g.addField(new Field("card_type", 4, 0, 1.0d, 0.0d, "", false, Profile.Type.CARD_TYPE));
        g.addField(new Field("active_card_count", 5, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("inactive_card_count", 6, 2, 1.0d, 0.0d, "", false, Profile.Type.UINT8));
        g.addField(new Field("transit_provider", 7, 0, 1.0d, 0.0d, "", false, Profile.Type.TRANSIT_PROVIDER));
        // These two times are typed plain UINT32, not DATE_TIME, so the profile type does not
        // treat them as timestamps.
        g.addField(new Field("topup_time", 8, 134, 1.0d, 0.0d, "", false, Profile.Type.UINT32));
        g.addField(new Field("transaction_time", 9, 134, 1.0d, 0.0d, "", false, Profile.Type.UINT32));
        g.addField(new Field("express_status", 10, 0, 1.0d, 0.0d, "", false, Profile.Type.EXPRESS_STATUS));
        // Unlike the enum fields above, this state type and the one in field 14 sit on base code
        // 2, an unsigned byte, rather than on enum code 0.
        g.addField(new Field("alipay_state", 11, 2, 1.0d, 0.0d, "", false, Profile.Type.ALIPAY_STATE));
        // Base type 7 is a string. Its byte length comes from the field definition in the data,
        // not from this template.
        g.addField(new Field("active_card_list", 12, 7, 1.0d, 0.0d, "", false, Profile.Type.STRING));
        g.addField(new Field("inactive_card_list", 13, 7, 1.0d, 0.0d, "", false, Profile.Type.STRING));
        g.addField(new Field("wechatpay_state", 14, 2, 1.0d, 0.0d, "", false, Profile.Type.WECHATPAY_STATE));
        g.addField(new Field("checksum", 252, 2, 1.0d, 0.0d, "", false, Profile.Type.CHECKSUM));
        g.addField(new Field("pad", 251, 13, 1.0d, 0.0d, "", false, Profile.Type.BYTE));
    }

    public k8_2(Mesg copy) {
        super(copy);
    }
}
