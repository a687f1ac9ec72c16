/*
 * Describes message 217, which records one settings edit. It names the message number, message
 * index, field number and field index that changed, and gives the new value either as a 32-bit
 * number or as a string. It adds sport, sub-sport and profile-index context, a change type, and an
 * id split across two 32-bit fields. The fields are appended in a static block at class load, and
 * checksum and pad close the list.
 */
package com.garmin.fit;

public class SettingsChangeMesg extends Mesg {
   public static final Mesg settingsChangeMesg = new Mesg("settings_change", 217);

   static {
      Field timestamp = new Field("timestamp", 253, 134, 1.0D, 0.0D, "", false, Profile.Type.DATE_TIME);
      settingsChangeMesg.addField(timestamp);
      Field messageNumber = new Field("message_number", 0, 132, 1.0D, 0.0D, "", false, Profile.Type.MESG_NUM);
      settingsChangeMesg.addField(messageNumber);
      Field messageIdx = new Field("message_idx", 1, 132, 1.0D, 0.0D, "", false, Profile.Type.MESSAGE_INDEX);
      settingsChangeMesg.addField(messageIdx);
      // field_number and field_idx are single UINT8 bytes, so each one ranges from 0 to 255.
      Field fieldNumber = new Field("field_number", 2, 2, 1.0D, 0.0D, "", false, Profile.Type.UINT8);
      settingsChangeMesg.addField(fieldNumber);
      Field fieldIdx = new Field("field_idx", 3, 2, 1.0D, 0.0D, "", false, Profile.Type.UINT8);
      settingsChangeMesg.addField(fieldIdx);
      Field data = new Field("data", 4, 134, 1.0D, 0.0D, "", false, Profile.Type.UINT32);
      settingsChangeMesg.addField(data);
      Field string = new Field("string", 5, 7, 1.0D, 0.0D, "", false, Profile.Type.STRING);
      settingsChangeMesg.addField(string);
      Field sport = new Field("sport", 6, 0, 1.0D, 0.0D, "", false, Profile.Type.SPORT);
      settingsChangeMesg.addField(sport);
      Field subSport = new Field("sub_sport", 7, 0, 1.0D, 0.0D, "", false, Profile.Type.SUB_SPORT);
      settingsChangeMesg.addField(subSport);
      Field profileIndex = new Field("profile_index", 8, 2, 1.0D, 0.0D, "", false, Profile.Type.ACTIVITY_PROFILE_INDEX);
      settingsChangeMesg.addField(profileIndex);
      Field changeType = new Field("change_type", 9, 0, 1.0D, 0.0D, "", false, Profile.Type.SETTINGS_CHANGE_TYPE);
      settingsChangeMesg.addField(changeType);
      // Nothing in this class joins the two id halves. If upper is taken as the high word, then
      // upper 1 and lower 2 combine as (1L << 32) | 2 = 4294967298.
      Field changeIdUpper = new Field("change_id_upper", 10, 134, 1.0D, 0.0D, "", false, Profile.Type.UINT32);
      settingsChangeMesg.addField(changeIdUpper);
      Field changeIdLower = new Field("change_id_lower", 11, 134, 1.0D, 0.0D, "", false, Profile.Type.UINT32);
      settingsChangeMesg.addField(changeIdLower);
      Field checksum = new Field("checksum", 252, 2, 1.0D, 0.0D, "", false, Profile.Type.CHECKSUM);
      settingsChangeMesg.addField(checksum);
      Field pad = new Field("pad", 251, 13, 1.0D, 0.0D, "", false, Profile.Type.BYTE);
      settingsChangeMesg.addField(pad);
   }

   public SettingsChangeMesg(Mesg mesg) {
      super(mesg);
   }
}
