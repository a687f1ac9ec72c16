/*
 * Builds the shared template for message 70, "map_profile", which holds one message_index and 35
 * display and behaviour settings, followed by checksum and pad. Most of the settings are
 * single-byte BOOL or enumerated types that share the third argument 0. The few exceptions are the
 * two MESSAGE_INDEX fields, one UINT32 and one STRING.
 */
package com.garmin.fit;

public class MapProfile extends Mesg {
  public static final Mesg MAP_PROFILE = new Mesg("map_profile", 70);

  public MapProfile(Mesg message) {
    super(message);
  }

  static {
    // message_index takes number 254, the same number it has in mtb_settings, power_curve and
    // software.
    MAP_PROFILE.addField(
      new Field("message_index", 254, 132, 1.0, 0, "", false,
          Profile.Type.MESSAGE_INDEX));
    MAP_PROFILE.addField(
      new Field("mode", 0, 0, 1.0, 0, "", false,
          Profile.Type.MAP_PROFILE_MODE));
    MAP_PROFILE.addField(
      new Field("detail", 1, 0, 1.0, 0, "", false,
          Profile.Type.MAP_DETAIL));
    MAP_PROFILE.addField(
      new Field("shaded_relief", 2, 0, 1.0, 0, "", false,
          Profile.Type.SHADED_RELIEF));
    // The four zoom fields, numbers 3 to 6, share the ZOOM_LEVEL type. They come in the order
    // points, locations, street, land cover.
    MAP_PROFILE.addField(
      new Field("points_zoom", 3, 0, 1.0, 0, "", false,
          Profile.Type.ZOOM_LEVEL));
    MAP_PROFILE.addField(
      new Field("locations_zoom", 4, 0, 1.0, 0, "", false,
          Profile.Type.ZOOM_LEVEL));
    MAP_PROFILE.addField(
      new Field("street_zoom", 5, 0, 1.0, 0, "", false,
          Profile.Type.ZOOM_LEVEL));
    MAP_PROFILE.addField(
      new Field("land_cover_zoom", 6, 0, 1.0, 0, "", false,
          Profile.Type.ZOOM_LEVEL));
    // The four text fields, numbers 7 to 10, share the TEXT_SIZE type. They repeat the order of
    // the zoom fields, so zoom field n pairs with text field n + 4.
    MAP_PROFILE.addField(
      new Field("points_text", 7, 0, 1.0, 0, "", false,
          Profile.Type.TEXT_SIZE));
    MAP_PROFILE.addField(
      new Field("locations_text", 8, 0, 1.0, 0, "", false,
          Profile.Type.TEXT_SIZE));
    MAP_PROFILE.addField(
      new Field("street_text", 9, 0, 1.0, 0, "", false,
          Profile.Type.TEXT_SIZE));
    MAP_PROFILE.addField(
      new Field("land_cover_text", 10, 0, 1.0, 0, "", false,
          Profile.Type.TEXT_SIZE));
    // Fields from number 11 on each have their own type, except that the BOOL type recurs for many
    // of the on/off settings.
    MAP_PROFILE.addField(
      new Field("map_orientation", 11, 0, 1.0, 0, "", false,
          Profile.Type.MAP_ORIENTATION));
    MAP_PROFILE.addField(
      new Field("map_show", 12, 0, 1.0, 0, "", false,
          Profile.Type.BOOL));
    MAP_PROFILE.addField(
      new Field("map_show_locations", 13, 0, 1.0, 0, "", false,
          Profile.Type.BOOL));
    MAP_PROFILE.addField(
      new Field("map_auto_zoom", 14, 0, 1.0, 0, "", false,
          Profile.Type.BOOL));
    MAP_PROFILE.addField(
      new Field("map_guidance", 15, 0, 1.0, 0, "", false,
          Profile.Type.MAP_GUIDANCE));
    MAP_PROFILE.addField(
      new Field("map_show_track", 16, 0, 1.0, 0, "", false,
          Profile.Type.BOOL));
    MAP_PROFILE.addField(
      new Field("use_device_settings", 17, 0, 1.0, 0, "", false,
          Profile.Type.BOOL));
    MAP_PROFILE.addField(
      new Field("map_track_color", 18, 0, 1.0, 0, "", false,
          Profile.Type.TRACK_COLOR));
    // The numbering jumps from 18 to 20, so no field with number 19 is defined in this message.
    MAP_PROFILE.addField(
      new Field("turn_guidance", 20, 0, 1.0, 0, "", false,
          Profile.Type.BOOL));
    // disabled_maps reuses the MESSAGE_INDEX type and the code 132 of message_index, so its values
    // have the same form as message indexes.
    MAP_PROFILE.addField(
      new Field("disabled_maps", 21, 132, 1.0, 0, "", false,
          Profile.Type.MESSAGE_INDEX));
    MAP_PROFILE.addField(
      new Field("marine_chart_mode", 22, 0, 1.0, 0, "", false,
          Profile.Type.MARINE_CHART_MODE));
    MAP_PROFILE.addField(
      new Field("spot_soundings", 23, 0, 1.0, 0, "", false,
          Profile.Type.BOOL));
    // light_sectors is typed SWITCH, not BOOL like the other on/off settings around it.
    MAP_PROFILE.addField(
      new Field("light_sectors", 24, 0, 1.0, 0, "", false,
          Profile.Type.SWITCH));
    MAP_PROFILE.addField(
      new Field("marine_symbol_set", 25, 0, 1.0, 0, "", false,
          Profile.Type.MARINE_SYMBOL_SET));
    // map_information is a bare UINT32 with scale 1.0 and no units, so its stored value is
    // returned as is.
    MAP_PROFILE.addField(
      new Field("map_information", 26, 134, 1.0, 0, "", false,
          Profile.Type.UINT32));
    MAP_PROFILE.addField(
      new Field("draw_segments", 27, 0, 1.0, 0, "", false,
          Profile.Type.BOOL));
    MAP_PROFILE.addField(
      new Field("draw_contour_lines", 28, 0, 1.0, 0, "", false,
          Profile.Type.BOOL));
    // map_theme_filename is the only STRING field in this message and the only field here with the
    // third argument 7.
    MAP_PROFILE.addField(
      new Field("map_theme_filename", 29, 7, 1.0, 0, "", false,
          Profile.Type.STRING));
    MAP_PROFILE.addField(
      new Field("use_device_map_theme", 30, 0, 1.0, 0, "", false,
          Profile.Type.BOOL));
    MAP_PROFILE.addField(
      new Field("draw_popularity", 31, 0, 1.0, 0, "", false,
          Profile.Type.BOOL));
    MAP_PROFILE.addField(
      new Field("draw_course_points", 32, 0, 1.0, 0, "", false,
          Profile.Type.BOOL));
    // map_color_mode has its own MAP_COLOR_MODE type, apart from the BOOL draw settings on either
    // side of it.
    MAP_PROFILE.addField(
      new Field("map_color_mode", 33, 0, 1.0, 0, "", false,
          Profile.Type.MAP_COLOR_MODE));
    MAP_PROFILE.addField(
      new Field("draw_high_traffic", 34, 0, 1.0, 0, "", false,
          Profile.Type.BOOL));
    MAP_PROFILE.addField(
      new Field("checksum", 252, 2, 1.0, 0, "", false,
          Profile.Type.CHECKSUM));
    MAP_PROFILE.addField(
      new Field("pad", 251, 13, 1.0, 0, "", false,
          Profile.Type.BYTE));
  }
}
