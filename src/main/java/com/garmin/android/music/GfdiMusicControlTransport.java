/*
 * Filters music EntityUpdates by entity, attribute and flag bits, and passes the ones that remain
 * to the MusicDataHandler in a single call as AMSEntityUpdates.
 */
package com.garmin.android.music;

import com.garmin.android.util.GNCSCoreUtil;

import java.util.ArrayList;
import java.util.List;

class GfdiMusicControlTransport implements IMusicControlTransport {
    private final MusicDataHandler dataHandler;

    public GfdiMusicControlTransport(MusicDataHandler musicDataHandler) {
        this.dataHandler = musicDataHandler;
    }

    @Override
    public void sendEntityUpdate(String str, List<EntityUpdate> list, byte flags) {
        ArrayList arrayList = new ArrayList(list.size());
        for (EntityUpdate entityUpdate : list) {
            int entityId = entityUpdate.entityId;
            // Only forward updates whose entity/attribute is enabled in the flags
            if (entityId == 2) {
                // Entity 2 needs flag bit 1, and its attribute 4 is always dropped.
                if ((flags & 1) == 0) {
                    continue;
                }
                if (entityUpdate.attributeId == 4) {
                    GNCSCoreUtil.tracelogWARN("Not sending Album art due to protobuf size constraints.");
                    continue;
                }
            } else if (entityId == 0) {
                // Entity 0 keeps attribute 0 with bit 8, 1 with bit 2 and 2 with bit 4. For
                // example, flags 0x0A keep attributes 0 and 1 and drop 2.
                int attributeId = entityUpdate.attributeId;
                if (attributeId == 0) {
                    if ((flags & 8) == 0) {
                        continue;
                    }
                } else if (attributeId == 1) {
                    if ((flags & 2) == 0) {
                        continue;
                    }
                } else if (attributeId == 2) {
                    if ((flags & 4) == 0) {
                        continue;
                    }
                } else {
                    continue;
                }
            } else {
                continue;
            }
            // Each int is narrowed to a byte, so values above 127 wrap.
            arrayList.add(new AMSEntityUpdate((byte) entityId, (byte) entityUpdate.attributeId, (byte) entityUpdate.entityUpdateFlags, entityUpdate.value));
        }
        // Called even when every update was filtered out, passing an empty list.
        this.dataHandler.sendMediaEntityUpdate(arrayList);
    }
}
