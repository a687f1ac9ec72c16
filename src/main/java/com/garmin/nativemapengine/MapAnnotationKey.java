package com.garmin.nativemapengine;

import androidx.annotation.Keep;

/**
 *
 * MapAnnotationKey struct.
 *
 * MapAnnotationKey represents data related to an annotation.
 *
 **/
@Keep
public final class MapAnnotationKey {

    /**
     *
     * A waypoint.
     *
     **/
    @Keep
    public static final int TYPE_WAYPOINT = 0;

    /**
     *
     * An inReach tracking point.
     *
     **/
    @Keep
    public static final int TYPE_INREACH_TRACKING_POINT = 1;

    /**
     *
     * The user's location.
     *
     **/
    @Keep
    public static final int TYPE_USER_LOCATION = 2;

    /**
     *
     * A location picked by the user.
     *
     **/
    @Keep
    public static final int TYPE_PICK = 3;

    /**
     *
     * A search result.
     *
     **/
    @Keep
    public static final int TYPE_SEARCH_RESULT = 4;

    /**
     *
     * An uploaded asset.
     *
     **/
    @Keep
    public static final int TYPE_ASSET = 5;

    /**
     *
     * An uploaded realtime asset.
     *
     **/
    @Keep
    public static final int TYPE_REALTIME_ASSET = 6;

    /**
     *
     * The head of an uploaded realtime asset.
     *
     **/
    @Keep
    public static final int TYPE_REALTIME_ASSET_HEAD = 7;

    /**
     *
     * The head of an uploaded asset.
     *
     **/
    @Keep
    public static final int TYPE_ASSET_HEAD = 8;

    /**
     * One of the TYPE_ constants above. The constructor does not check the range, so any int is
     * stored unchanged.
     */
    final int type;

    /**
     * Overlay add, update and remove calls pass type and id together to identify one annotation.
     */
    final long id;

    public MapAnnotationKey(
            int type,
            long id) {
        this.type = type;
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /**
     * The type is printed as its raw number, not as the name of a TYPE_ constant.
     */
    @Override
    public String toString() {
        return "MapAnnotationKey" + "{" +
                "type" + "=" + type + "," +
                "id" + "=" + id +
        "}";
    }

}
