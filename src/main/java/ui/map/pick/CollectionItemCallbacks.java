/*
 * Callbacks for a selected collection item and for a finished map pick.
 */
package ui.map.pick;

import ui.collection.collectionitems.CollectionItemModel;

public interface CollectionItemCallbacks {
  void onCollectionItemSelected(CollectionItemModel model);

  void onPickResult(MapPickItem item);
}
