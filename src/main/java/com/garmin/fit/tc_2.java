/*
 * Registers the tsb_sonar_message_event FIT message, global number 364, as a static template g
 * holding a timestamp, twenty-seven fields numbered 0 to 26, and the checksum and pad entries.
 * Every field uses scale 1 and offset 0, so stored values are read unchanged in their listed
 * units. The constructor wraps an already decoded generic message as this type.
 */
package com.garmin.fit;

/**
 * Implements the TsbSonarMessageEvent FIT message.
 */
public class tc_2 extends Mesg {

   public static final Mesg g = new Mesg("tsb_sonar_message_event", 364);

   static {
      g.g(new Field("timestamp", 253, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
      // sonar_packet_id, message_type and message_source are read through their own profile types
      // rather than plain integer types, unlike the counters and measurements around them.
      g.g(new Field("sonar_packet_id", 0, 0, 1.0, 0.0, "", false, Profile.Type.SONAR_PACKET_ID));
      g.g(new Field("ant_id", 1, 140, 1.0, 0.0, "", false, Profile.Type.ANT_CHANNEL_ID));
      g.g(new Field("slot_num", 2, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
      g.g(new Field("rssi", 3, 134, 1.0, 0.0, "", false, Profile.Type.UINT32));
      g.g(new Field("total_distance", 4, 132, 1.0, 0.0, "m", false, Profile.Type.UINT16));
      g.g(new Field("pressure", 5, 132, 1.0, 0.0, "psi", false, Profile.Type.UINT16));
      g.g(new Field("depth", 6, 132, 1.0, 0.0, "m", false, Profile.Type.UINT16));
      g.g(new Field("battery", 7, 2, 1.0, 0.0, "%", false, Profile.Type.UINT8));
      g.g(new Field("dest_id", 8, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));
      g.g(new Field("message_id", 9, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
      g.g(new Field("message_data", 10, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
      // The positions are signed 32-bit semicircles, so in the usual FIT conversion of degrees =
      // semicircles × 180 / 2^31, a raw 2^30 is 90 degrees.
      g.g(new Field("diver_latitude", 11, 133, 1.0, 0.0, "semicircles", false, Profile.Type.SINT32));
      g.g(new Field("diver_longitude", 12, 133, 1.0, 0.0, "semicircles", false, Profile.Type.SINT32));
      g.g(new Field("tsb_latitude", 13, 133, 1.0, 0.0, "semicircles", false, Profile.Type.SINT32));
      g.g(new Field("tsb_longitude", 14, 133, 1.0, 0.0, "semicircles", false, Profile.Type.SINT32));
      g.g(new Field("diver_heading_angle", 15, 132, 1.0, 0.0, "degrees", false, Profile.Type.UINT16));
      g.g(new Field("tsb_heading_angle", 16, 132, 1.0, 0.0, "degrees", false, Profile.Type.UINT16));
      g.g(new Field("horizontal_distance", 17, 132, 1.0, 0.0, "m", false, Profile.Type.UINT16));
      g.g(new Field("tsb_battery", 18, 132, 1.0, 0.0, "%", false, Profile.Type.UINT16));
      g.g(new Field("retransmit_count", 19, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
      // message_text is the only string field in this message; every other field is numeric or
      // enumerated.
      g.g(new Field("message_text", 20, 7, 1.0, 0.0, "", false, Profile.Type.STRING));
      g.g(new Field("diver_location_accuracy", 21, 132, 1.0, 0.0, "degrees", false, Profile.Type.UINT16));
      g.g(new Field("message_type", 22, 0, 1.0, 0.0, "", false, Profile.Type.SONAR_MESSAGE_TYPE));
      g.g(new Field("message_source", 23, 0, 1.0, 0.0, "", false, Profile.Type.SONAR_MESSAGE_SOURCE));
      g.g(new Field("info_id", 24, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
      g.g(new Field("info_resp", 25, 134, 1.0, 0.0, "", false, Profile.Type.UINT32));
      g.g(new Field("diver_destination", 26, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
      // Field numbers need not follow list order: checksum 252 and pad 251 come after field 26,
      // and pad is numbered below checksum.
      g.g(new Field("checksum", 252, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));
      g.g(new Field("pad", 251, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));

   }

   public tc_2(Mesg mesg) {
      super(mesg);
   }
}
