/*
 * Describes an object that opens a file descriptor for a content URI in a given access mode. A
 * Factory builds one from a Dependencies bundle, which supplies the scheduler, context, line
 * stores and tracked-device DAO.
 */
package com.garmin.explore.contentprovider.collection;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.tracking.ServiceProvider;
import app.tracking.TrackedDeviceDao;

import com.garmin.explore.library.datastore.CollectionLineStore;

import librarydata.LineDataStore;

import java.io.IOException;

public interface CollectionFileOpener {
    ParcelFileDescriptor openFile(Uri uri, String mode) throws IOException;

    interface Dependencies {
        ServiceProvider getScheduler();

        Context getContext();

        CollectionLineStore getCollectionLineStore();

        TrackedDeviceDao getTrackedDeviceDao();

        LineDataStore getLineDataStore();
    }

    interface Factory {
        CollectionFileOpener create(Dependencies dependencies);
    }
}
