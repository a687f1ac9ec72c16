/*
 * Stores protobuf LineData records keyed by UUID, with put, get, single removal and clearing
 * everything.
 */
package librarydata;

import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto;

import java.util.UUID;

public interface LineDataStore {
   void clearAll();

   void removeLineData(UUID id);

   LibraryLineDataProto.LineData getLineData(UUID id);

   void putLineData(UUID id, LibraryLineDataProto.LineData lineData);
}
