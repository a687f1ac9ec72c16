package com.garmin.android.music

import android.view.KeyEvent

/**
 * The remote commands the device sends to control the phone's media player. id is the command's
 * byte on the wire, numbered as the media remote-command ids of the notification protocol;
 * keyCode is the media key that performs it, 0 for the volume commands, which adjust the volume
 * instead.
 */
enum class MusicControlCommand(val id: Byte, val keyCode: Int) {
    PLAY(0, KeyEvent.KEYCODE_MEDIA_PLAY),
    PAUSE(1, KeyEvent.KEYCODE_MEDIA_PAUSE),
    TOGGLE_PLAY_PAUSE(2, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE),
    SKIP_TO_NEXT_ITEM(3, KeyEvent.KEYCODE_MEDIA_NEXT),
    SKIP_TO_PREVIOUS_ITEM(4, KeyEvent.KEYCODE_MEDIA_PREVIOUS),
    VOLUME_UP(5, 0),
    VOLUME_DOWN(6, 0),
    SKIP_FORWARD(9, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD),
    SKIP_BACKWARDS(10, KeyEvent.KEYCODE_MEDIA_REWIND);

    companion object {
        /** The command with the byte id; an unknown id throws IllegalArgumentException. */
        @JvmStatic
        fun fromId(id: Byte): MusicControlCommand =
            values().firstOrNull { it.id == id } ?: throw IllegalArgumentException("Unknown music control command $id")
    }
}
