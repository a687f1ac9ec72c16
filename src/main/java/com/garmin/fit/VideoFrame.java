/*
 * Builds the shared template for message 169, "video_frame", which ties a frame number to a time
 * in whole seconds plus milliseconds.
 */
package com.garmin.fit;

public class VideoFrame extends Mesg {
  public static final Mesg VIDEO_FRAME = new Mesg("video_frame", 169);

  public VideoFrame(Mesg message) {
    super(message);
  }

  static {
    VIDEO_FRAME.addField(
      new Field("timestamp", 253, 134, 1.0, 0, "s", false,
          Profile.Type.DATE_TIME));
    // timestamp_ms is unscaled with units "ms", so a stored 250 adds 250 milliseconds to the
    // seconds in the timestamp.
    VIDEO_FRAME.addField(
      new Field("timestamp_ms", 0, 132, 1.0, 0, "ms", false,
          Profile.Type.UINT16));
    // frame_number is an unscaled UINT32, so it counts frames from 0 up to 4294967295.
    VIDEO_FRAME.addField(
      new Field("frame_number", 1, 134, 1.0, 0, "", false,
          Profile.Type.UINT32));
    VIDEO_FRAME.addField(
      new Field("checksum", 252, 2, 1.0, 0, "", false,
          Profile.Type.CHECKSUM));
    VIDEO_FRAME.addField(
      new Field("pad", 251, 13, 1.0, 0, "", false,
          Profile.Type.BYTE));
  }
}
