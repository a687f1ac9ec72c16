/*
 * Callback base class that supplies texture data as raw bytes or as a string, plus a description
 * of its source.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public abstract class GlTextureLoadingDataReader {

    public abstract String getDataSourceDescription();

    public abstract byte[] readData();

    public abstract String readString();
}
